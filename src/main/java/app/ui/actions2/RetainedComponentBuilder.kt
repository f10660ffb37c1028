/*
 * Builds Hilt's component chain by hand. The retained component holds the AppModule and creates
 * activity components, and each activity component creates fragment components. Each level keeps
 * its parent, so AppModule is reached by walking up. View models come from viewModelMap, which
 * builds a ClassifyViewModel with the network API and an IdentifyConfig. Builders must receive
 * their activity or fragment before build, or build throws NullPointerException.
 */
package app.ui.actions2

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.classify.support.ClassifyInjector
import app.classify.support.CropFragmentInjector
import app.classify.support.BaseClassifyFragmentInjector
import app.classify.support.PictureTakeFragmentInjector
import com.telvotor.identify.main.module.classify.PictureTakeFragment
import app.classify.support.PictureRangingFragmentInjector
import app.classify.support.RangeActivityInjector
import app.classify.support.RangingResultFragmentInjector
import com.telvotor.identify.main.module.classify.ClassifyActivity
import com.telvotor.identify.main.module.classify.ClassifyViewModel
import com.telvotor.identify.main.module.classify.PictureRangingFragment
import com.telvotor.identify.main.module.classify.RangeActivity
import com.telvotor.identify.main.module.classify.RangingResultFragment
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory
import dagger.hilt.internal.GeneratedComponent
import javax.inject.Provider

/**
 * Builds the per-activity components below the application component, as the hilt-android
 * runtime asks: retained, activity, fragment and view-model components. The injector interfaces
 * of the Hilt bases in app.classify.support are implemented here.
 */
class RetainedComponentBuilder(val appModule: AppModule) : ActivityRetainedComponentBuilder {

    /**
     * Every build makes a new RetainedComponent; only the AppModule is shared between them.
     */
    override fun build(): ActivityRetainedComponent = RetainedComponent(appModule)

    /**
     * Root of one activity's retained scope, answering the activity builder and lifecycle entry
     * points that Hilt's managers look up.
     */
    class RetainedComponent(val appModule: AppModule) : ActivityRetainedComponent, GeneratedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {

        // Created once per retained component through the generated factory's Provider; every
        // getActivityRetainedLifecycle call returns this same object.
        private val lifecycle = (ActivityRetainedComponentManager_Lifecycle_Factory.create() as Provider<*>).get() as ActivityRetainedLifecycle

        override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = lifecycle

        // Each call returns a fresh builder that holds only the activity passed to it.
        override fun activityComponentBuilder(): ActivityComponentBuilder = object : ActivityComponentBuilder {
            private var activity: Activity? = null

            override fun activity(activity: Activity): ActivityComponentBuilder = apply { this.activity = activity }

            // The !! throws NullPointerException if activity() was not called first.
            override fun build(): ActivityComponent = ActivityInjector(this@RetainedComponent, activity!!)
        }

        /** The view models built through the graph, by class name. */
        fun viewModelMap(): Map<String, Provider<ViewModel>> = mapOf(
            ClassifyViewModel::class.java.name to Provider {
                // Each viewModelMap call builds new providers, and each get creates a new
                // ClassifyViewModel with a fresh createStorage result; the ViewModelStore keeps
                // the instance an owner reuses.
                ClassifyViewModel(appModule.networkApiProvider.get()).also { it.identifyConfig = appModule.createStorage() }
            }
        )

        // The SavedStateHandle is accepted and dropped, since ClassifyViewModel takes none.
        fun viewModelComponentBuilder(): ViewModelComponentBuilder = object : ViewModelComponentBuilder {
            override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = this

            // Each build returns a new component whose only entry point hands the map to
            // HiltViewModelFactory.
            override fun build(): ViewModelComponent = object : ViewModelComponent, GeneratedComponent,
                HiltViewModelFactory.ViewModelFactoriesEntryPoint {
                override fun getHiltViewModelMap(): Map<String, Provider<ViewModel>> = viewModelMap()
            }
        }

        // Rebuilt on every call, with the application from AppModule's component, the view model
        // class names as keys and a view-model component builder.
        fun factoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
            DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                ApplicationContextModule_ProvideApplicationFactory.provideApplication(appModule.component),
                viewModelMap().keys, viewModelComponentBuilder()
            )
    }

    /** The activity component: injects the Hilt activities and builds their fragments' components. */
    class ActivityInjector(val retained: RetainedComponent, val activity: Activity) : ActivityComponent, GeneratedComponent,
        ClassifyInjector, RangeActivityInjector,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        DefaultViewModelFactories.ActivityEntryPoint {

        /** ClassifyActivity and RangeActivity have no @Inject fields. */
        override fun inject(classifyActivity: ClassifyActivity) {}

        override fun inject(rangeActivity: RangeActivity) {}

        /**
         * The activity's factory comes from its retained component, so it sees the same view model
         * map.
         */
        override fun getHiltInternalFactoryFactory() = retained.factoryFactory()

        /**
         * Each call returns a new builder holding its fragment; build before fragment() throws
         * NullPointerException.
         */
        override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
            private var fragment: Fragment? = null

            override fun fragment(fragment: Fragment): FragmentComponentBuilder = apply { this.fragment = fragment }

            override fun build(): FragmentComponent = FragmentInjector(this@ActivityInjector, fragment!!)
        }
    }

    /** The fragment component: sets the @Inject fields of the Hilt fragments. */
    class FragmentInjector(val activityInjector: ActivityInjector, val fragment: Fragment) : FragmentComponent, GeneratedComponent,
        BaseClassifyFragmentInjector, CropFragmentInjector, PictureTakeFragmentInjector, PictureRangingFragmentInjector, RangingResultFragmentInjector,
        DefaultViewModelFactories.FragmentEntryPoint {

        /**
         * Computed on each access by walking up to the retained component; nothing is stored here.
         */
        val appModule: AppModule get() = activityInjector.retained.appModule

        /**
         * Same factory source as the activity, so fragment view models use the same map.
         */
        override fun getHiltInternalFactoryFactory() = activityInjector.retained.factoryFactory()

        /** The result and crop screens have no @Inject fields. */
        override fun inject() {}

        /** PictureTakeFragment has no @Inject fields. */
        override fun inject(pictureTakeFragment: PictureTakeFragment) {}

        /**
         * createStorage is called on each injection, so whether screens share one IdentifyConfig
         * depends on AppModule.
         */
        override fun inject(pictureRangingFragment: PictureRangingFragment) {
            pictureRangingFragment.identifyConfig = appModule.createStorage()
        }

        /**
         * Like the ranging screen, the result screen receives its own createStorage result.
         */
        override fun inject(rangingResultFragment: RangingResultFragment) {
            rangingResultFragment.identifyConfig = appModule.createStorage()
        }
    }
}
