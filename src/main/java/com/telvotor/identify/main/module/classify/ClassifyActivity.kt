/*
 * Hosts a navigation graph for the classify screens. It attaches the launch extras to the graph as
 * a nullable "bundle" argument, styles the toolbar and sets the title from the "menu" extra. It
 * then registers a ClassifyNavListener with that menu value for destination changes. The nav
 * controller is looked up from the host fragment on each access, so it is only found once the
 * layout has been set.
 */
package com.telvotor.identify.main.module.classify

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavArgument
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.classify.support.ClassifyNavListener
import app.classify.support.HiltClassifyActivity
import com.telvotor.identify.R
import com.telvotor.identify.base.ui.AIToolBar
import databinding.ActivityClassifyBinding

class ClassifyActivity : HiltClassifyActivity() {
    lateinit var viewBinding: ActivityClassifyBinding
    /**
     * Null when no fragment has that id or it is not a NavHostFragment; every use below is
     * null-safe, so a missing host skips the graph argument and the listener.
     */
    val navController: NavController?
        get() {
            val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.classifyHostFragment)
            if (fragment is NavHostFragment) {
                return fragment.navController
            }
            return null
        }
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityClassifyBinding.inflate(layoutInflater)
        setContentView(viewBinding.getRoot())
        val extras = intent.extras
        // Null without extras, but 0 when extras exist without "menu", since getInt defaults to 0;
        // 0 selects the first title below.
        val menu = extras?.getInt("menu")
        val navController = navController
        val graph = navController?.graph
        // The launch extras are handed to the navigation graph as the "bundle" argument
        val args = NavArgument.Builder()
            .setIsNullable(true)
            .setDefaultValue(extras)
            .build()
        graph?.addArgument("bundle", args)
        viewBinding.toolbar.run {
            initStatusBarHeight()
            setBackBtnImage(R.drawable.titlebar_back_green_new)
            setTitleColor(resources.getColor(R.color.cl_2))
            setStatusBarColor(resources.getColor(R.color.c_23))
            setBackListener {
                onBackPressedDispatcher.onBackPressed()
            }
        }
        when (menu) {
            0 -> {
                viewBinding.toolbar.setTitle(R.string.dynamic_or_pic_scan)
            }
            1 -> viewBinding.toolbar.setTitle(R.string.dynamic_scan)
            else -> {}
        }
        navController?.let {
            it.addOnDestinationChangedListener(ClassifyNavListener(this, menu))
        }
    }

    fun getToolbar(): AIToolBar {
        return viewBinding.toolbar
    }

    companion object {
        const val DEFAULT_MENU: Int = 0
    }
}
