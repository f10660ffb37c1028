/*
 * Shows the title, content and time of one push message, using either a message passed in the
 * intent or data loaded by the view model. The "from" extra picks the path: 0 (default) takes a
 * parcelled PushMessage, shows it at once and asks the view model to fetch it again by id, while 1
 * reads only an "id" string and requests the detail list. In both cases the messageDetail observer
 * rebinds the views whenever new data arrives. Closing a screen opened with from = 1 also runs
 * VipManager's optional permission callback.
 */
package com.ixrivia.pay.push

import android.os.Bundle
import androidx.activity.viewModels
import base.BaseActivity
import com.ixrivia.pay.R
import databinding.MessageDetailBinding
import model.PushMessage
import pay.VipManager
import push.MessageViewModel
import utils.ScreenUtils

class MessageDetailActivity : BaseActivity() {

    companion object {
        const val DEFAULT_SOURCE = 0
    }

    private lateinit var binding: MessageDetailBinding
    private val viewModel: MessageViewModel by viewModels()
    private var message: PushMessage? = null
    private var messageId: String? = null
    private var fromSource = DEFAULT_SOURCE

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MessageDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        with(binding) {
            spaceStatusbar.layoutParams.height = ScreenUtils.statusBarHeight(this@MessageDetailActivity)
            titleBarBack.setOnClickListener { _ ->
                finish()
            }
            titleBarTitle.setText(R.string.vip_message_center)
        }

        fromSource = intent.getIntExtra("from", DEFAULT_SOURCE)
        // With from = 1 only the "id" extra is read and message stays null; otherwise also()
        // stores the parcel in message, and its id (null if the extra is absent) becomes
        // messageId.
        messageId =
            if (fromSource == 1) intent.getStringExtra("id") else (intent.getParcelableExtra<PushMessage>(
                "message"
            )).also { msg -> message = msg }?.id


        viewModel.messageDetail.observe(this) { msg ->
            bindMessage(msg)
        }
        viewModel.loadingState.observe(this) { }

        // Any source other than 0 takes the list path. On the default path with no parcel, nothing
        // is shown or fetched.
        if (fromSource == DEFAULT_SOURCE) {
            message?.let { msg ->
                bindMessage(msg)
                messageId?.let(viewModel::fetchDetailById)
            }
        } else {
            messageId?.let(viewModel::fetchDetailList)
        }

        VipManager.onTrackEvent?.invoke("show_noti_detail_page", "noti_detail_page", "noti_detail_page", 2)
    }

    override fun finish() {
        super.finish()
        if (fromSource == 1) {
            VipManager.onPermissionGranted?.invoke()
        }
    }


    private fun bindMessage(message: PushMessage) {
        binding.aiMsgTitle.text = message.title
        binding.aiMsgContent.text = message.content
        binding.aiMsgTime.text = message.time
    }

}
