/*
 * Builds the home screen in onViewCreated. It sets up the toolbar with extra right-side buttons,
 * then gives each entry a click handler. Most handlers are listener classes that take this
 * fragment and a number. The animal, ranging and more entries are handled here. Animal passes a
 * VIP check before startClassify(3), ranging opens RangeActivity, and more opens a popup menu. The
 * nested callback classes turn a VIP answer either into startClassify with a fixed menu number,
 * matching PictureTakeFragment.sourceName, or into opening PlantActivity.
 */
package com.telvotor.identify.main.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import analytics.Analytics
import app.classify.support.ClassifyClickListener
import app.classify.support.MultiClickListener as DishesClickListener
import app.click.ClickDispatcher
import app.click.HomeEntryClickListener
import app.ui.actions.ClickAction
import app.ui.actions2.ActionClickListener
import app.ui.click.MultiClickListener
import base.ClickTarget
import com.drasabex.lens.R
import com.telvotor.identify.base.ui.AIToolBar
import com.telvotor.identify.main.module.classify.ClassifyActivity
import com.telvotor.identify.main.module.classify.RangeActivity
import com.telvotor.identify.main.AboutActivity
import com.telvotor.identify.main.SettingsActivity
import com.telvotor.identify.main.TipsEditActivity
import com.telvotor.identify.main.module.plant.PlantActivity
import pay.VipManager

/**
 * The home screen: the classify, ranging and plant help entries, with the message and more buttons.
 */
class MainMenuFragment : ClickTarget() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ai_fragment_main_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<AIToolBar>(R.id.ai_toolbar)
        toolbar.initStatusBarHeight()
        toolbar.setBackBtnVisible(false)
        toolbar.setTitle(R.string.app_name)
        // The right-side buttons are inflated with the toolbar as parent for layout params, but
        // not attached. addContent places them in the toolbar, so the message and more buttons are
        // found below through the fragment's view.
        toolbar.addContent(layoutInflater.inflate(R.layout.ai_main_toolbar_right_buttons, toolbar, false) as ConstraintLayout)
        view.findViewById<View>(R.id.ai_pay).setOnClickListener(HomeEntryClickListener(this))
        view.findViewById<View>(R.id.ai_plant_classify).setOnClickListener(ClassifyClickListener(this, 1))
        view.findViewById<View>(R.id.ai_animal_classify).setOnClickListener {
            Analytics.track("click", "classify_enter", "animal")
            // The click is tracked before the check, so it counts whether or not the user is VIP;
            // a false answer starts nothing. Menu 3 is "animal" in sourceName.
            VipManager.checkVipThen(requireContext(), "animal_classify") { if (it) startClassify(3) }
        }
        view.findViewById<View>(R.id.ai_dishes_classify).setOnClickListener(DishesClickListener(1, this))
        view.findViewById<View>(R.id.ai_fruits).setOnClickListener(ClickDispatcher(this, 0))
        view.findViewById<View>(R.id.ai_multi_classify).setOnClickListener(ActionClickListener(this, 2))
        view.findViewById<View>(R.id.ai_object_classify).setOnClickListener(MultiClickListener(6, this))
        view.findViewById<View>(R.id.ai_plant_help).setOnClickListener(ClickAction(6, this))
        // Unlike the others, this listener is given the toolbar rather than the fragment.
        view.findViewById<View>(R.id.title_bar_btn_msg).setOnClickListener(MultiClickListener(7, toolbar))
        // 物体测距
        view.findViewById<View>(R.id.ai_object_ranging).setOnClickListener {
            // Started without extras, so RangeActivity's "bundle" argument gets a null default.
            startActivity(Intent(requireContext(), RangeActivity::class.java))
        }
        // The more button opens the more menu: Settings, About us and Feedback.
        view.findViewById<View>(R.id.title_bar_btn_more).setOnClickListener { showMoreMenu(it) }
    }

    private fun showMoreMenu(anchor: View) {
        val menu = layoutInflater.inflate(R.layout.ai_main_menu, null)
        // The final true makes the popup focusable, so it takes key events and Back closes it.
        // Inflating with a null parent leaves the sizing to the WRAP_CONTENT values given here.
        val popup = PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // Each menu row id maps to the screen it opens, so all three rows share one click handler.
        val entries = mapOf(R.id.ai_menu_settings to SettingsActivity::class.java,
            R.id.ai_menu_about_us to AboutActivity::class.java, R.id.ai_menu_feedback to TipsEditActivity::class.java)
        for ((id, screen) in entries) {
            menu.findViewById<View>(id).setOnClickListener {
                // Closing the popup before starting the screen keeps it from still showing when
                // the user comes back.
                popup.dismiss()
                startActivity(Intent(requireContext(), screen))
            }
        }
        popup.showAsDropDown(anchor)
    }

    /** Opens the classify flow (take a photo, crop it, see what it shows) for a menu. */
    private fun startClassify(menu: Int) {
        // The menu travels as an Intent extra. ClassifyActivity turns its extras into the graph's
        // "bundle" argument, where PictureTakeFragment reads the menu as takeType.
        startActivity(Intent(requireContext(), ClassifyActivity::class.java).putExtra("menu", menu))
    }

    /** The VIP check's answer for the object entry: a VIP user goes on to object recognition. */
    class ObjectClassifyCallback(private val fragment: MainMenuFragment) : (Boolean) -> Unit {
        override fun invoke(isVip: Boolean) {
            // 0 is the "identify" menu in sourceName; a non-VIP answer does nothing.
            if (isVip) fragment.startClassify(0)
        }
    }

    /** The VIP check's answer for the multi entry: a VIP user goes on to counting objects. */
    class MultiClassifyCallback(private val fragment: MainMenuFragment) : (Boolean) -> Unit {
        override fun invoke(isVip: Boolean) {
            // 1 is the "numeracy" menu.
            if (isVip) fragment.startClassify(1)
        }
    }

    /** The VIP check's answer for the fruit entry. */
    class FruitClassifyCallback(private val fragment: MainMenuFragment) : (Boolean) -> Unit {
        override fun invoke(isVip: Boolean) {
            // 2 is the "fruit" menu.
            if (isVip) fragment.startClassify(2)
        }
    }

    /** The VIP check's answer for the plant entry. */
    class PlantClassifyCallback(private val fragment: MainMenuFragment) : (Boolean) -> Unit {
        override fun invoke(isVip: Boolean) {
            // 4 is the "plant" menu.
            if (isVip) fragment.startClassify(4)
        }
    }

    /** The VIP check's answer for the dishes entry. */
    class DishesClassifyCallback(private val fragment: MainMenuFragment) : (Boolean) -> Unit {
        override fun invoke(isVip: Boolean) {
            // 5 is the "dishes" menu.
            if (isVip) fragment.startClassify(5)
        }
    }

    /** The VIP check's answer for the plant help entry: a VIP user goes on to plant help. */
    class PlantHelperListener(private val fragment: MainMenuFragment) : (Boolean) -> Unit {
        override fun invoke(isVip: Boolean) {
            // Opens plant help directly, with no menu extra.
            if (isVip) fragment.startActivity(Intent(fragment.requireContext(), PlantActivity::class.java))
        }
    }
}
