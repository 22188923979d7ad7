/*
 * Adapts one object to many callback and compat interfaces. Each constructor stores a kind number
 * in kind and the state that kind works on in value, and each interface method casts value to the
 * type it expects, so calling a method meant for another kind throws ClassCastException. The
 * builder setters e, j and n edit a wrapped ContentInfo.Builder, and c builds it into a new
 * kind-13 wrapper whose getters read the ContentInfo. Other methods drive a swipe-dismiss
 * behavior, app bar insets, a cascading popup's hover timing, instance creation and a storage
 * provider. The companion keeps one process-wide kind-5 wrapper bound to a shared StorageProvider.
 */
package app.compat

import accessibility.AccessibilityAction
import accessibility.NodeInfo
import accessibility.NodeProviderBridge
import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.ContentInfo
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.P_2
import androidx.core.view.q0_2
import androidx.core.view.u_2
import androidx.fragment.app.a0_2
import androidx.lifecycle.O_2
import androidx.lifecycle.Q_2
import androidx.lifecycle.T_2
import androidx.profileinstaller.ProfileInstallReceiver
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.gson.internal.s_2
import command.ViewCommandCallback
import content.ContentInfoCalls
import creation.CreationData
import creation.EmptyCreationData
import edit.EditTextSupport
import install.InstallCallback
import menu.CascadingPopup
import menu.HoverRunnable
import menu.MenuEntry
import menu.MenuModel
import menu.ShownMenu
import reflect.ReflectionSupport
import signal.CancelListener
import storage.StorageProvider
import text.TextViewSupport
import threads.WorkerThreadFactory
import widget.HoverListener
import java.io.Serializable
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.Collections
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** Multi-purpose wrapper: [kind] selects the role and [value] holds the wrapped state. */
open class CompatWrapper(var kind: Int,var value: Any?) : u_2, AccessibilityAction, InstallCallback, androidx.core.view.c_2,
    androidx.core.view.e_2, CancelListener, ViewCommandCallback, com.google.gson.internal.k_2,
    HoverListener{

    constructor(kind: Int):this(kind,null)

    /**
     * HashMap(t.a) copies the map before it is wrapped unmodifiable, so later changes to t.a do
     * not show through this wrapper.
     */
    constructor(t: com.bumptech.glide.f_2):this(21,Collections.unmodifiableMap(HashMap(t.a)))

    constructor(info: ContentInfo) : this(13, info)
    /**
     * Only wrappers made here hold a ContentInfo.Builder, so e, j, n and c work only on them.
     */
    constructor(flag: ClipData,number:Int) : this (12 ,ContentInfoCalls.newBuilder(flag,number))
    constructor(store: T_2, factory: Q_2):this(store, factory, EmptyCreationData.DEFAULT)
    constructor(store: T_2, factory: Q_2, extras: CreationData):this(19, StorageProvider(store, factory, extras))
    constructor(t: TextView):this(7,TextViewSupport(t))
    constructor(t: EditText):this(6,EditTextSupport(t))
    /**
     * The delegation call cannot pass this, so the bridge is created in the body once the object
     * exists.
     */
    constructor():this(1, null) {
        value = NodeProviderBridge(this)
    }
    /**
     * No core threads and no upper bound: a SynchronousQueue holds no tasks, so each task reuses
     * an idle thread or gets a new one from t, and idle threads end after 60 seconds.
     */
    constructor(t: WorkerThreadFactory):this(11,ThreadPoolExecutor(
        0, Int.MAX_VALUE,
        60L, TimeUnit.SECONDS,
        SynchronousQueue(),
        t))

    override fun a(): ClipData {
        val mImpl = value as ContentInfo;
        return mImpl.getClip();
    }
    override fun perform(view:View):Boolean {
        val behavior = value as SwipeDismissBehavior<View>
        // When the behavior's s check rejects the view, it is left untouched and the action
        // reports false.
        if (!behavior.s(view)) {
            return false
        }
        val viewMap = P_2.a
        val swipe = view.layoutDirection == 1
        val v_d = behavior.d
        // With d 0 in right-to-left layout (direction 1), or d 1 in left-to-right, the view moves
        // by -width. Otherwise it moves by +width. Either way it ends up fully to one side and
        // transparent, and the behavior's dismiss listener is told, as after a swipe.
        val off = if ((v_d == 0 && swipe) || (v_d == 1 && !swipe)) -view.width else view.width
        view.offsetLeftAndRight(off)
        view.alpha = 0.0f
        behavior.listener?.onDismiss(view)
        return true
    }
    /**
     * The result wraps a kind-13 CompatWrapper, so its a, g, h, k and toString read the built
     * ContentInfo.
     */
    override fun  c(): androidx.core.view.f_2 {
        return androidx.core.view.f_2(CompatWrapper((value as ContentInfo.Builder).build()))
    }
    /**
     * For codes 6 to 8, data is cast to Throwable, which throws if data is any other non-null
     * Serializable.
     */
    override fun  onResult(code:Int,data: Serializable?){
         if (code == 6 ||code == 7 || code == 8){
            val error = data as Throwable?
        }
        (value as ProfileInstallReceiver).setResultCode(code)
    }
    override fun  e(extras: Bundle?) {
        ContentInfoCalls.setExtras(value as ContentInfo.Builder,extras)
    }
    /**
     * Only messages posted with token as their token are removed; these are the delayed
     * HoverRunnable posts from onHoverEnter for that model.
     */
    override fun onHoverExit(token: MenuModel,runnable: MenuEntry) {
        (value as CascadingPopup).handler.removeCallbacksAndMessages(token)
    }

    override fun  g():Int {
        return (value as ContentInfo).getFlags()
    }

    override fun h():ContentInfo {
        return value as ContentInfo
    }
    /**
     * The insets are kept only when the app bar fits system windows, else null, and nothing
     * changes while they equal the stored g. On change, willNotDraw is cleared only when A is set
     * and the top inset is above zero, then layout is requested. The incoming insets are always
     * returned as they came.
     */
    override fun i(view:View,insets:q0_2):q0_2 {
        val appBar = value as AppBarLayout
        val viewMap = P_2.a
        val newInsets: q0_2? = if (appBar.fitsSystemWindows) insets else null
        if (!Objects.equals(appBar.g,newInsets)) {
            appBar.g = newInsets
            appBar.setWillNotDraw(!(appBar.A != null && appBar.getTopInset() > 0))
            appBar.requestLayout()
        }
        return insets
    }

    override fun j(uri:Uri?) {
        ContentInfoCalls.setLinkUri(value as ContentInfo.Builder,uri)
    }
    override fun k():Int{
       return (value as ContentInfo).getSource()
    }
    /**
     * Kind 23 holds a Class and creates the instance through s_2.a.a. Every other kind holds a
     * no-args Constructor and calls it. For InvocationTargetException, the constructor's own
     * exception becomes the cause.
     */
    override fun l():Any?{
        return when(kind){
            23 ->{
                val type = value as  Class<*>
                try {
                    s_2.a.a(type)
                } catch (exception: Exception) {
                    throw RuntimeException(
                        ("Unable to create instance of " + type) + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        exception
                    )
                }
            }
            else ->{
                val noArgsConstructor = value as Constructor<*>
                try {
                    noArgsConstructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionSupport.describeConstructor(noArgsConstructor) + "' with no args",
                        e
                    )
                } catch (e: InvocationTargetException) {
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionSupport.describeConstructor(noArgsConstructor) + "' with no args",
                        e.getCause()
                    )
                } catch (e: IllegalAccessException) {
                    val accessHelper = ReflectionSupport.accessHelper
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.11.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        e
                    )
                }

            }
        }
    }
    override fun onHoverEnter(runnable: MenuModel, cookies: MenuEntry) {
        val newFrame = value as CascadingPopup
        // Every pending message is dropped, whatever its token, before a new one may be posted.
        newFrame.handler.removeCallbacksAndMessages(null)
        val mLifecycles = newFrame.shownMenus
        // The match uses identity (===). The result is -1 when no shown menu holds this model, and
        // then nothing is posted.
        val idx = mLifecycles.iterator().asSequence().indexOfFirst {
            var d = it as ShownMenu
            runnable === d.menu
        }

        if (idx != -1) {
            // next is the menu shown after the match, or null when the match is last. For example,
            // with three shown menus and a match at index 2, next is null.
            val next = if (idx + 1 < mLifecycles.size)
                mLifecycles[idx + 1] as ShownMenu else null
            val mObserver = HoverRunnable(this, next, cookies, runnable)
            // The uptime clock matches postAtTime. The 200 ms delay lets onHoverExit cancel the
            // post by using runnable as the token.
            newFrame.handler.postAtTime(mObserver, runnable, SystemClock.uptimeMillis() + 200L)
        }
    }
    override fun n(flag:Int) {
        ContentInfoCalls.setFlags(value as ContentInfo.Builder,flag)
    }
    override fun onCancel() {
        (value as a0_2).a()
    }
    open fun handleResult(message:Int,tokenId:Int,baseCho:Bundle?):Boolean {
        return false
    }
    open fun resetUsableIp(){
        (value as StorageProvider).putString("usable_ip", "")
    }
    open fun  getFirstLoader(cookies:Int): NodeInfo? {
        return null
    }
    open fun getSecondLoader(cookies:Int): NodeInfo? {
        return null
    }

    /**
     * Each class maps to one key, the DefaultKey prefix plus its qualified name. For example,
     * a.b.MyModel gets "androidx.lifecycle.ViewModelProvider.DefaultKey:a.b.MyModel".
     */
    open fun getViewModel(modelClass: Class<*>): O_2 {
        val kClass = modelClass.kotlin
        val canonicalName = kClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        return (value as StorageProvider).getViewModel(kClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName)
    }
    /**
     * Only kind 13 prints its ContentInfo inside ContentInfoCompat{...}. Other kinds use the
     * default Object form.
     */
    override fun toString(): String {
        when(kind){
            13 ->{
                return "ContentInfoCompat{" + value + "}"
            }
            else -> {
                return super.toString()
            }
        }
    }
    companion object{
        @JvmField var instance: CompatWrapper? = null
        /**
         * The first call builds the shared wrapper and, if none exists, the shared
         * StorageProvider. The store is built from the application context, so no activity is
         * held. Later calls return the same instance and ignore context.
         */
        @JvmStatic fun getInstance(context: Context): CompatWrapper? {
            if (instance == null) {
                val wrp = CompatWrapper(5,null)
                    if (wrp.value == null) {
                        val applicationContext = context.getApplicationContext()
                        if (StorageProvider.instance == null) {
                            // The store gets two empty maps and is published in
                            // StorageProvider.instance before the wrapper takes it.
                            val store = StorageProvider(4, false)
                            store.context = applicationContext
                            store.primaryMap = HashMap()
                            store.secondaryMap = HashMap()
                            StorageProvider.instance = store
                        }
                        wrp.value = StorageProvider.instance
                    }
                instance = wrp
            }
            return instance
        }
    }
}
