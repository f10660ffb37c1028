/*
 * Handles clicks for several screens with one listener, choosing the behavior by the integer kind
 * given at construction and casting the stored target to the type that kind expects. Kind 0
 * finishes the splash activity, kind 3 dismisses a TipDialog, and any unmatched kind dismisses a
 * ConfirmDialogBuilder. Kind 2 logs an event and hands a multi-classify callback to VipManager,
 * and kind 4 builds and shows a tip dialog. Kind 1 fills the shared static picker settings and
 * starts the media picker. If a kind is paired with the wrong target type, its cast throws
 * ClassCastException.
 */
package app.ui.actions2

import android.content.Intent
import android.view.View
import analytics.Analytics
import app.classify.support.PickerResumeCallback
import app.classify.support.PickerSelectionCallback
import app.click.ClickDispatcher
import app.pay.TipDialog
import com.telvotor.identify.SplashActivity
import com.telvotor.identify.main.MainActivity
import com.telvotor.identify.main.module.classify.PictureTakeFragment
import com.telvotor.identify.main.ui.MainMenuFragment
import com.telvotor.identify.main.ui.MainMenuFragment.MultiClassifyCallback
import com.telvotor.identify.picker.MediaPickerActivity
import com.telvotor.identify.picker.PickerConfig
import com.tools.pay.R
import com.tools.pay.ui.SubInfoActivity
import base.ConfirmDialogBuilder
import pay.VipManager

class ActionClickListener(val target: View.OnCreateContextMenuListener, val kind: Int) : View.OnClickListener
{

	override fun onClick(view: View) {
		when (kind)
		{
			0 -> {
				val activity = target as SplashActivity
				activity.finish()
			}
			1 -> {
				val fragment = target as PictureTakeFragment
				Analytics.track(
					"click",
					"ck_image_from",
					PictureTakeFragment.sourceName(fragment.takeType)
				)
				val ctx = view.context
				// PickerConfig holds static settings shared by every caller, so each of them is
				// reset here and the launch does not depend on values another screen left behind.
				PickerConfig.maxCount = -1
				PickerConfig.mediaType = 1
				PickerConfig.columnCount = 1
				PickerConfig.multiSelect = true
				PickerConfig.onSelectionCallback = null
				PickerConfig.resultActivity = MainActivity::class.java
				PickerConfig.showVideo = false
				PickerConfig.showCamera = false
				PickerConfig.onSelectionCallback = PickerSelectionCallback(fragment)
				PickerConfig.onResumeCallback = PickerResumeCallback(fragment)
				// The callbacks are also copied onto MediaPickerActivity's static fields, because
				// the PickerParam extra built below carries only the plain settings and the
				// constant false, not the callbacks.
				MediaPickerActivity.onSelectionCallback = PickerConfig.onSelectionCallback
				MediaPickerActivity.onResumeCallback = PickerConfig.onResumeCallback
				ctx.startActivity(
					Intent(ctx, MediaPickerActivity::class.java).putExtra(
						"extra_picker_param",
						PickerConfig.PickerParam(
							PickerConfig.maxCount,
							PickerConfig.mediaType,
							PickerConfig.columnCount,
							PickerConfig.showCamera,
							PickerConfig.showVideo,
							PickerConfig.multiSelect,
							false,
							PickerConfig.resultActivity
						)
					)
				)
			}
			2 -> {
				val fragment = target as MainMenuFragment
				Analytics.track(
					"click",
					"classify_enter",
					"multi"
				)
				// The multi-classify callback is not run here but passed to VipManager with the
				// "multi_classify" key, together with the fragment's context.
				VipManager.checkVipThen(
					fragment.requireContext(),
					"multi_classify",
					MultiClassifyCallback(fragment)
				)
			}
			3 -> {
				val dialog = target as TipDialog
				dialog.dismiss()
			}
			4 -> {
				val activity = target as SubInfoActivity
				val dialog = TipDialog(activity)
				TipDialog.setContent(
					dialog,
					activity.getString(R.string.pay_sdk_cancel_sub_desc)
				)
				// The right button gets a ClickDispatcher built from this activity and kind 3, and
				// show() runs only after content and button are set.
				dialog.showRightButton(
					activity.getString(R.string.ok),
					ClickDispatcher(activity, 3)
				)
				dialog.show()
			}
			else -> {
				val builder = target as ConfirmDialogBuilder
				builder.dismiss()
			}
		}
	}
}
