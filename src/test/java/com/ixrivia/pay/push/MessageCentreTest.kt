/*
 * Robolectric tests of the message list screen, run against a local ContentServer whose url
 * replaces ContentBackend.baseUrl before each test. Messages added to the server before the list
 * opens are what the list loads. Loading completes asynchronously, so each test polls with
 * waitFor, which also drains the main looper. Adapter position 0 is a header row holding the
 * feedback menu and the empty-state group, so item index i sits at adapter position i + 1. The
 * list shows the newest message first and loads pages of 10.
 */
package com.ixrivia.pay.push

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import api.ContentBackend
import backend.content.ContentServer
import com.drasabex.lens.R
import com.umeng.message.PushAgent
import com.umeng.message.UMessage
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import push.MessageAdapter
import push.MessageViewModel
import push.PaymentEvent

@RunWith(RobolectricTestRunner::class)
class MessageCentreTest {

    /**
     * JUnit creates a new test instance per test, so every test gets its own server, started in
     * start and stopped in stop.
     */
    private val server = ContentServer()
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun start() {
        server.start()
        ContentBackend.baseUrl = server.url
    }

    @After
    fun stop() = server.stop()

    /**
     * Polls check for up to 5 seconds, sleeping 10 ms and then running pending main-looper tasks
     * between tries so posted UI updates land; past the deadline check throws
     * IllegalStateException with "timed out".
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
    }

    private fun openList(): MessageListActivity = Robolectric.buildActivity(MessageListActivity::class.java).setup().get()

    @Test
    fun listPagesOnScrollAndATapOpensTheDetail() {
        // 25 messages, newest first: the first page holds items 24 down to 15, and child 1 (after
        // the header) shows Message 24.
        repeat(25) { server.addMessage("Message $it", "Text $it") }
        val list = openList()
        val rv = list.findViewById<RecyclerView>(R.id.ai_rv)
        val adapter = rv.adapter as MessageAdapter
        waitFor { adapter.getItems().size == 10 && rv.childCount > 1 }
        assertEquals("Message 24", rv.getChildAt(1).findViewById<TextView>(R.id.ai_msg_title).text.toString())
        assertEquals(View.GONE, rv.getChildAt(0).findViewById<View>(R.id.no_data_group).visibility)

        // Position 10 is the last loaded item (index 9); reaching it loads the second page of 10.
        rv.scrollToPosition(10)
        waitFor { adapter.getItems().size == 20 }
        // Item index 10 is the eleventh newest: 24 - 10 = 14.
        assertEquals("Message 14", adapter.getItems()[10].title)

        rv.scrollToPosition(2)
        waitFor { rv.findViewHolderForAdapterPosition(2) != null }
        // Adapter position 2 is item index 1, the second newest, so the detail must show Message
        // 23.
        rv.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(MessageDetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(MessageDetailActivity::class.java, intent).setup().get()
        assertEquals("Message 23", detail.findViewById<TextView>(R.id.ai_msg_title).text.toString())
        assertEquals("Text 23", detail.findViewById<TextView>(R.id.ai_msg_content).text.toString())
    }

    @Test
    fun paymentMarksTheTappedMessageAndNoOtherOne() {
        repeat(2) { server.addMessage("Message $it", "Text $it") }
        val list = openList()
        val rv = list.findViewById<RecyclerView>(R.id.ai_rv)
        val adapter = rv.adapter as MessageAdapter
        // Header plus two messages makes three children.
        waitFor { rv.childCount > 2 }
        // Nothing tapped yet: no message is the paid one.
        list.onPaymentEvent(PaymentEvent(true))
        // A payment event with nothing tapped changes no status.
        assertEquals(listOf(0, 0), adapter.getItems().map { it.status })
        // Child 2 is item index 1; after the tap a paid event sent through the bus marks only that
        // item with status 1.
        rv.getChildAt(2).performClick()
        EventBus.getDefault().post(PaymentEvent(true))
        assertEquals(listOf(0, 1), adapter.getItems().map { it.status })
    }

    @Test
    fun feedbackEntryShowsTheContactNumber() {
        // No messages are added; the feedback entry lives in the header row, which is there even
        // when the list is empty.
        val rv = openList().findViewById<RecyclerView>(R.id.ai_rv)
        waitFor { rv.childCount > 0 }
        rv.getChildAt(0).findViewById<View>(R.id.ai_menu_feedback).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(R.id.fm_contact).text.contains(app.getString(R.string.contact_phone)))
    }

    @Test
    fun emptyListShowsTheEmptyState() {
        val list = openList()
        val viewModel = ViewModelProvider(list)[MessageViewModel::class.java]
        // Waiting on messageList ensures the load has finished before the empty state is checked;
        // childCount alone cannot show this, since the header row exists with or without messages.
        waitFor { viewModel.messageList.value != null }
        val rv = list.findViewById<RecyclerView>(R.id.ai_rv)
        // The single adapter row is the header, whose empty-state group must now be visible.
        assertEquals(1, rv.adapter!!.itemCount)
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById<View>(R.id.no_data_group).visibility)
    }

    @Test
    fun renewalPushOpensTheDetailOfItsMessage() {
        server.addMessage("Welcome", "Thanks for joining.")
        // The push is built from this message's id, so its click must open this message and not
        // the first one.
        val id = server.addMessage("Your VIP renews tomorrow", "It renews for one more month.", "renew")
        val push = UMessage(id.toString(), "Renewal", "Your VIP renews tomorrow")
        assertTrue(PushAgent.getInstance(app).receive(push))
        // receive must accept the push, and click must start MessageDetailActivity from the
        // application context.
        PushAgent.getInstance(app).click(push)

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MessageDetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(MessageDetailActivity::class.java, intent).setup().get()
        val title = detail.findViewById<TextView>(R.id.ai_msg_title)
        // The detail fills its title only after loading the message from the server, hence the
        // wait.
        waitFor { title.text.isNotEmpty() }
        assertEquals("Your VIP renews tomorrow", title.text.toString())
    }
}
