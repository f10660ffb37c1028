/*
 * Inflates the static feedback layout and sets up its toolbar with a back button and the feedback
 * title; the screen has no other logic and no input handling.
 */
package com.telvotor.identify.main

import android.os.Bundle
import base.BaseActivity
import com.telvotor.identify.R
import com.telvotor.identify.base.ui.AIToolBar

/**
 * The feedback page opened from Settings: it tells the user where to send feedback (the email
 * address and the contact phone of ai_activity_tips_edit). It sends nothing itself.
 */
class TipsEditActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ai_activity_tips_edit)
        val toolBar = findViewById<AIToolBar>(R.id.ai_toolbar)
        toolBar.showBackButton()
        toolBar.setTitle(R.string.ai_user_feedback)
    }
}
