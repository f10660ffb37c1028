/*
 * Declares the application-level component that Hilt's runtime casts to when it needs the
 * fragment-context flag set and the retained component builder. Subclasses supply four abstract
 * factories. The two entry-point overrides only forward to them, so each call returns whatever the
 * subclass builds at that moment.
 */
package app.ui.actions2

import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.components.SingletonComponent
import dagger.hilt.internal.GeneratedComponent
import identify.IdentifyConfig

/**
 * The application component that the hilt-android runtime reaches through the App: the entry
 * points it asks of the singleton component, answered by AppModule.
 */
abstract class AppGraph : SingletonComponent, GeneratedComponent,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint {

    abstract fun disabledFlags(): Set<Boolean>

    abstract fun createStorage(): IdentifyConfig

    abstract fun initialize()

    abstract fun createRetainedComponentBuilder(): RetainedComponentBuilder

    /**
     * Forwards on every call, so no set is cached here.
     */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = disabledFlags()

    override fun retainedComponentBuilder(): RetainedComponentBuilder = createRetainedComponentBuilder()
}
