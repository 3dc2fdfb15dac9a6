/*
 * Shows the detail screen for one trip place. It fetches the detail through
 * TripPoaDetailViewModel, shows a LoadStateFragment while waiting, and then puts one of several
 * detail fragments into the container, chosen by flags on the intent model. start() puts the model
 * in the intent. onCreate reads the model from the intent or the saved Bundle and subscribes to
 * the view model, and onStart requests data while no detail is held. The observer caches each
 * detail in PrefsStore under SAVE_BUNDLE_KEY with the trip id and cache tag, and onDestroy clears
 * that entry once the activity is finishing.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.text.TextUtils
import com.dorletix.android.common.utils.Logger2
import com.dorletix.android.common.utils.PrefsStore
import com.dorletix.android.common.utils.viewmodel.getViewModel
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity
import com.dorletix.android.libshijiebang.ui.PhotoBrowserActivity
import com.dorletix.android.dorletix.R
import com.dorletix.android.dorletix.event.StatusColorEvent
import com.dorletix.android.dorletix.network.request.Result
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel
import com.dorletix.android.dorletix.utils.AppDialogs
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment
import com.dorletix.googlemap.model.CPlanDetail
import app.prefs.UserSession
import app.tracking.AnalyticsEvents

/**
 * Receives reload clicks from LoadStateFragment, which re-run the request, and image clicks from
 * the top-picture child fragment, which open the photo browser.
 */
class TripPoaDetailActivityV2 : ScreenShortBaseActivity(), LoadStateFragment.OnReloadClickListener,
        CPlanDetailTopPicFragment.CPlanDetailTopPicChildFragment.OnImageClickListener {

    /**
     * Read from the "poaDetail" intent extra or from the saved Bundle. Its flags pick the
     * fragment, and its trip id and cache tag build the PrefsStore key.
     */
    var model: PoaDetailIntentModel? = null

    private var loadState: LoadStateFragment? = null

    /**
     * The detail fragment most recently shown or created. onImageClick checks its type.
     */
    private var fragment: Fragment? = null

    private lateinit var poaDetailsViewModel: TripPoaDetailViewModel

    /**
     * A non-null value makes onStart skip the request. onImageClick reads its first data item.
     */
    var poaDetail: CPlanDetail? = null

    override fun isReloadClick(): Boolean {
        return true
    }

    /**
     * Called from handleDetailState once a non-null detail has arrived.
     */
    private fun dealData(detail: CPlanDetail?) {
        loadState?.dismiss(this@TripPoaDetailActivityV2)
        fitFragment(detail)
    }

    /**
     * Flags are checked in this order: traffic (taxi or not), then drive place, then assist, and
     * anything else falls to scenery. The domestic flag comes from PrefsStore under
     * "trip_domestic" plus the trip id. Example: isTraffic true, isTaxi false and the pref false
     * gives keyNotChina.
     */
    private fun fitFragment(detail: CPlanDetail?) {
        fragment = null
        val ft = supportFragmentManager.beginTransaction()
        val tag: String
        // 如果是交通
        if (model?.isTraffic == true) {
            if (model?.isTaxi == true) {
                //出租车
                tag = if (PrefsStore.getInstance().getBoolean("trip_domestic" + model?.tripId)) {
                    TripTaxiPoaFragmentV2.TAG_CHINA
                } else {
                    TripTaxiPoaFragmentV2.TAG_NOT_CHINA
                }
            } else {
                tag = if (PrefsStore.getInstance().getBoolean("trip_domestic" + model?.tripId)) {
                    TripPoaTrafficFragmentV2.keyIsChina
                } else {
                    TripPoaTrafficFragmentV2.keyNotChina
                }
            }
        } else if (model?.isDrivePlace == true) {
            tag = DrivePlacePoaFragment.TAG
        } else if (model?.isAssist == true) {
            tag = AssistPoaFragment.TAG
        } else {
            tag = "TripSceneryPoaFragment"
        }
        // A fragment already registered under this tag, for example one the fragment manager
        // restored after recreation, is reused rather than rebuilt.
        fragment = supportFragmentManager.findFragmentByTag(tag)
        if (null != fragment) {
            ft.show(fragment!!)
        } else {
            // The !! means a null model throws at this point.
            fragment = getFragmentByTag(detail, tag, PrefsStore.getInstance().getBoolean("trip_domestic" + model!!.tripId))
            if (null != fragment) {
                // Registering under the tag lets a later findFragmentByTag with the same tag find
                // this fragment. commitAllowingStateLoss lets the commit run even after the state
                // has been saved.
                ft.replace(R.id.poaContainer, fragment!!, tag)
                        .commitAllowingStateLoss()
            }
        }
    }

    /**
     * Maps each tag to a new fragment. Only the scenery and assist fragments receive the model,
     * the first detail item and the domestic flag. An unknown tag returns null, so fitFragment
     * commits nothing.
     */
    private fun getFragmentByTag(detail: CPlanDetail?, tag: String, isDomestic: Boolean): Fragment? {
        var dataItem: CPlanDetail.DetailContent? = null
        if (tag == TripPoaTrafficFragmentV2.keyNotChina) {
            return TripPoaTrafficFragmentV2.newInstance(TripPoaTrafficFragmentV2.keyNotChina)
        }
        if (tag == "TripSceneryPoaFragment") {
            // A null detail or a null list gives a null item. An empty list makes get(0) throw.
            dataItem = detail?.dataList?.get(0)
            return TripSceneryPoaFragment.newInstance(model, dataItem, isDomestic)
        }
        if (tag == AssistPoaFragment.TAG) {
            dataItem = detail?.dataList?.get(0)
            return AssistPoaFragment.newInstance(model, dataItem, isDomestic)
        }
        if (tag == TripPoaTrafficFragmentV2.keyIsChina) {
            return TripPoaTrafficFragmentV2.newInstance(TripPoaTrafficFragmentV2.keyIsChina)
        }
        if (tag == DrivePlacePoaFragment.TAG) {
            return DrivePlacePoaFragment.newInstance()
        }
        if (tag == TripTaxiPoaFragmentV2.TAG_NOT_CHINA) {
            return TripTaxiPoaFragmentV2.newInstance(TripTaxiPoaFragmentV2.TAG_NOT_CHINA)
        }
        if (tag == TripTaxiPoaFragmentV2.TAG_CHINA) {
            return TripTaxiPoaFragmentV2.newInstance(TripTaxiPoaFragmentV2.TAG_CHINA)
        }
        return null
    }

    /**
     * The result arrives later through the LiveData observed in subscribeUi, not as a return
     * value.
     */
    private fun request() {
        poaDetailsViewModel.getData(model)
    }

    private fun subscribeUi() {
        // With the activity as lifecycle owner, LiveData delivers results only while the activity
        // is started, and the observer is removed when it is destroyed.
        poaDetailsViewModel.getPoaDetails().observe(this, Observer { result->
            handleDetailState(this@TripPoaDetailActivityV2, result)
        })
    }

    /**
     * A null result or a status not listed below falls into the empty else branch, which leaves
     * the screen unchanged.
     */
    private fun handleDetailState(activity: TripPoaDetailActivityV2, result: Result<CPlanDetail>?) {
        when (result?.status) {
            // error: log the message, then show the error state
            1 -> {
                result?.message?.let { Logger2.logWithClass(this@TripPoaDetailActivityV2::class.java, it) }
                activity.loadState?.showNetworkError()
            }
            3 -> activity.loadState?.showNoNetwork()
            // states that may carry detail data
            0, 7, 8 -> {
                // A listed status with null data is shown as a network error.
                if (null != result?.data) {
                    activity.loadState?.dismiss(activity)
                    activity.poaDetail = result?.data
                    // The detail is kept in PrefsStore rather than in the instance state, under
                    // the save key with this place's trip id and cache tag, and onCreate reads it
                    // back after recreation.
                    PrefsStore.getInstance().putObject(SAVE_BUNDLE_KEY + activity.model?.tripId + activity.model?.cacheTag, activity.poaDetail)
                    activity.dealData(result?.data)
                } else {
                    activity.loadState?.showNetworkError()
                }
            }
            else -> {
            }
        }
    }

    override fun onReloadClick() {
        request()
    }

    fun obtainViewModel(): TripPoaDetailViewModel {
        return getViewModel(TripPoaDetailViewModel::class.java)
    }

    /**
     * Acts only while the scenery fragment is shown, and stops its voice player before the browser
     * opens.
     */
    override fun onImageClick(url: String) {
        if (fragment is TripSceneryPoaFragment) {
            val dataItem = poaDetail?.dataList?.get(0)
            (fragment as TripSceneryPoaFragment).stopVoicePlayer()

            if (null != dataItem) {
                if (null != dataItem.images && dataItem.images!!.size > 0) {
                    PoaDetailIntentModel.insertImg(model?.localImgUri, dataItem.images)
                    var index = dataItem.images!!.indexOf(url)
                    // indexOf returns -1 when the clicked url is not in images, so the browser
                    // then opens at 0. Example: images [a, b, c] with url b gives 1.
                    if (index <= 0) {
                        index = 0
                    }
                    // The browser shows bigImages when present, using the index found in images.
                    val picList = dataItem.bigImages ?: dataItem.images
                    PhotoBrowserActivity.startWithTitle(this, model?.title, picList as ArrayList<String>, index)
                    // Demo models and the user's own trips are tracked by separate events, and
                    // only the own-trip event carries the user name from UserSession.
                    if (model?.isDemo == true) {
                        AnalyticsEvents.trackModelPoaDetailPic(this@TripPoaDetailActivityV2, model?.title)
                    } else {
                        val telephone = UserSession.getUserName(this@TripPoaDetailActivityV2)
                        AnalyticsEvents.trackMinePoaDetailPic(this@TripPoaDetailActivityV2, model?.title, telephone)
                    }
                }
            }
        }
    }

    /**
     * A dialog is shown only for non-empty info.
     */
    fun sendPrivilege(info: String) {
        if (!TextUtils.isEmpty(info)) {
            AppDialogs.showContentDialogFragment(supportFragmentManager, info, null)
        }
    }

    override fun setContentView() {
        setContentView(R.layout.activity_trip_poa_detail)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a restore that carries a model takes this branch. No LoadStateFragment is created
        // here; the restored one, if any, is looked up from its container and given back the
        // manager and callback that only its fields held.
        if (savedInstanceState != null && savedInstanceState.getParcelable<PoaDetailIntentModel>("poaDetail") != null) {
            model = savedInstanceState.getParcelable<PoaDetailIntentModel>("poaDetail")
            loadState = supportFragmentManager.findFragmentById(R.id.loadStateContainer) as? LoadStateFragment
            loadState?.setFragmentManager(supportFragmentManager)
            loadState?.setCallback(this)
            // The detail is read back from PrefsStore under SAVE_BUNDLE_KEY with the model's trip
            // id and cache tag because only the model goes into the Bundle. A non-null value here
            // means onStart skips the request.
            poaDetail = PrefsStore.getInstance().getObject(SAVE_BUNDLE_KEY + model?.tripId + model?.cacheTag, CPlanDetail::class.java)
            if (null != poaDetail) {
                loadState?.let { supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
            }
        } else {
            // On a fresh start the loading fragment goes into loadStateContainer. If the extra is
            // missing or null, the model stays null.
            loadState = LoadStateFragment.show(this@TripPoaDetailActivityV2, supportFragmentManager, R.id.loadStateContainer) as LoadStateFragment
            val intent = intent
            if (intent.hasExtra("poaDetail")) {
                if (null != intent.getParcelableExtra<Parcelable>("poaDetail")) {
                    model = intent.getParcelableExtra<PoaDetailIntentModel>("poaDetail")
                }
            }
        }

        // The status bar is made translucent with alpha 0. onEvent then changes that alpha.
        initView()
        enableTranslucentStatus()
        setStatusBarColor(R.color.status_bar)
        setStatusBarAlpha(0f)

        // Subscribing here, after the model is set, means the request made in onStart already has
        // an observer.
        poaDetailsViewModel = obtainViewModel()
        subscribeUi()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The cached detail is cleared only when finishing, so a configuration-change recreation
        // still finds it in onCreate.
        if (isFinishing) PrefsStore.getInstance().putObject(SAVE_BUNDLE_KEY + model?.tripId + model?.cacheTag, null)
        if (null != model) {
            model = null
        }
        if (null != fragment) {
            fragment = null
        }
        System.gc()
    }

    /**
     * The event alpha is scaled from 0..255 to 0..1, so 128 gives about 0.502. It is applied only
     * on KitKat and later.
     */
    fun onEvent(event: StatusColorEvent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBarAlpha(event.alpha.toFloat() / 255)
        }
    }

    protected override fun onSaveInstanceState(outState: Bundle) {
        if (null != model) {
            // The model is stored under the same key as the intent extra, and onCreate checks that
            // key to tell a restore from a fresh start. The detail itself is kept in PrefsStore
            // instead.
            outState.putParcelable("poaDetail", model)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start while no detail is held, such as after an error or on the first
        // start.
        if (poaDetail == null) {
            request()
        }
    }

    companion object Companion {
        private val SAVE_BUNDLE_KEY = "SAVE_BUNDLE_poaData"
        /**
         * Exposes the prefix so other code can build the same PrefsStore key.
         */
        val saveBundleKey: String
            get() = SAVE_BUNDLE_KEY

        @JvmStatic
        fun start(context: Context, model: PoaDetailIntentModel) {
            // The model is placed under "poaDetail", the extra that onCreate reads.
            val it = Intent()
            it.setClass(context, TripPoaDetailActivityV2::class.java)
            it.putExtra("poaDetail", model)
            context.startActivity(it)
        }
    }
}
