/*
 * Shows a paged list of push messages and opens MessageDetailActivity for a tapped row. onCreate
 * does its work in order: it wires the view-model observer, then sets up the adapter with two
 * callbacks (a feedback dialog and a row tap), the row spacing and a scroll listener, and then
 * starts the first load. The loadingMore flag is set before each loadMessages call and cleared
 * when a batch arrives, so scrolling to the end requests one page at a time. Between onCreate and
 * onDestroy the activity is registered on EventBus, and a successful PaymentEvent updates the last
 * tapped row.
 */
package com.ixrivia.pay.push

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import com.ixrivia.pay.R
import databinding.MessageListBinding
import dialogs.FeedbackDialog
import feedback.FeedbackDialogBinding
import listeners.FeedbackClickListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pay.VipManager
import push.MessageAdapter
import push.MessageViewModel
import push.PaymentEvent
import utils.DensityUtil
import utils.ScreenUtils

class MessageListActivity : BaseActivity() {

    companion object {
        const val DEFAULT_SOURCE = 0
    }

    private lateinit var binding: MessageListBinding
    private val viewModel: MessageViewModel by viewModels()

    /**
     * True while a page request is outstanding. The scroll listener starts no load while it is
     * set.
     */
    private var loadingMore = false

    /**
     * Adapter position of the last tapped row, read by onPaymentEvent. It stays 0 until a row is
     * tapped.
     */
    private var currentPosition: Int = 0

    /**
     * Becomes true once the first batch arrives. It then sets the stack and reverse flags used
     * when the list is empty.
     */
    private var initialLoad = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MessageListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        with(binding) {
            spaceStatusbar.layoutParams.height = ScreenUtils.statusBarHeight(this@MessageListActivity)
            titleBarBack.setOnClickListener { _ ->
                finish()
            }
            titleBarTitle.setText(R.string.vip_message_center)
        }

        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        // Each emission appends to the adapter's items rather than replacing them. If the layout
        // holds exactly one item, the adapter is emptied first.
        viewModel.messageList.observe(this) { messages ->
            val layoutManager = binding.aiRv.layoutManager as? LinearLayoutManager ?: return@observe
            val adapter = binding.aiRv.adapter as? MessageAdapter ?: return@observe

            if (layoutManager.itemCount == 1) {
                adapter.setItems(mutableListOf())
                binding.aiRv.adapter?.notifyItemChanged(0)
                layoutManager.setStackFromEnd(initialLoad)
            }

            layoutManager.setStackFromEnd(true)
            adapter.addItems(messages)
            initialLoad = true
            loadingMore = false

            // A non-empty list is laid out top-down. An empty one stacks from the end and reverses
            // once any batch has arrived.
            if (adapter.getItems().isNotEmpty()) {
                layoutManager.setStackFromEnd(false)
                layoutManager.setReverseLayout(false)
            } else {
                layoutManager.setStackFromEnd(initialLoad)
                layoutManager.setReverseLayout(initialLoad)
            }
        }
        with(binding.aiRv) {
            layoutManager = LinearLayoutManager(this.context)

            // The first callback builds the feedback dialog. VipManager.payConfig must be non-null
            // here, or the !! throws.
            val adapter = MessageAdapter({
                val activity = this@MessageListActivity
                val dialog = FeedbackDialog(activity)
                val binding = FeedbackDialogBinding.inflate(activity.layoutInflater)
                binding.fmContact.text =
                    activity.getString(R.string.feedback_message, VipManager.payConfig!!.contactNumber)

                binding.fmButton.setOnClickListener(FeedbackClickListener(2, activity, dialog))

                binding.root?.let { dialog.container!!.addView(it) }
                dialog.show()
            }, { position, message ->
                currentPosition = position
                try {
                    val intent = Intent(this@MessageListActivity, MessageDetailActivity::class.java)
                    // Uses from = 0 so the detail screen shows the parcelled message at once and
                    // refreshes it by id.
                    intent.putExtra("from", DEFAULT_SOURCE)
                    intent.putExtra("message", message)
                    startActivity(intent)
                } catch (e: Exception) {
                    Log.e("Push", "", e)
                }
            })

            this.adapter = adapter

            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Every row after adapter position 0 gets 22 dp of bottom space. A view with
                    // no adapter position reports -1 and gets none.
                    val position = parent.getChildAdapterPosition(view)
                    if (position > 0) {
                        outRect.bottom = DensityUtil.dpToPx(context, 22f)
                    }
                }
            })

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastItemPosition = layoutManager.itemCount - 1
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    // Loads when the last item is visible, for example 10 items with last visible
                    // position 9. An empty list gives -1 <= -1, so it also triggers a load.
                    if (!loadingMore && lastItemPosition <= lastVisibleItemPosition) {
                        loadingMore = true
                        viewModel.loadMessages(true)
                    }
                }
            })
        }

        // Set before the first request so that a scroll callback arriving before the first batch
        // does not start a second one.
        loadingMore = true
        if (initialLoad) {
            viewModel.loadMessages(true)
        } else {
            viewModel.loadMessages(false)
        }
        VipManager.requestNotificationPermission(this, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentEvent(event: PaymentEvent) {
        // Only a successful payment changes the tapped row, setting its status to 1 and redrawing
        // it.
        if (event.success) {
            (binding.aiRv.adapter as MessageAdapter).apply {
                // Adapter position p maps to list index p - 1. Position 0 (nothing tapped yet, or
                // the top row) has no message, so nothing is marked.
                getItems().getOrNull(currentPosition - 1)?.status = 1
                notifyItemChanged(currentPosition)
            }
        }
    }

}
