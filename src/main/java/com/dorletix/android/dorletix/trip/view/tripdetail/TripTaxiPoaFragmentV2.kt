/*
 * Shows a taxi leg of a trip: a map fragment sits behind a sliding-up panel whose list holds the
 * leg's taxi guide entries, with start and end names, an estimated time window and a distance. On
 * a fresh start the data comes from the host TripPoaDetailActivityV2 (stored in onAttach, read in
 * onCreate). After recreation it comes from the saved bundle plus an object cached in PrefsStore.
 * onViewCreated then runs getData, formatSteps, fillMap and fillData in that order. Panel state
 * changes move the map's padding, and touching the map collapses an expanded or anchored panel.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.dorletix.android.common.utils.DisplayUtils
import com.dorletix.android.common.utils.PrefsStore
import com.dorletix.android.common.utils.ToastUtils
import com.dorletix.android.renlebex.analysis.AnalysisTracker
import com.dorletix.android.dorletix.R
import com.dorletix.android.dorletix.map.MapFragmentFactory
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel
import com.dorletix.android.dorletix.trip.model.MapAppModel
import com.dorletix.android.dorletix.trip.offline.OfflineModeHelper
import com.dorletix.android.dorletix.trip.view.adapter.BibleDetailAdapter
import com.dorletix.android.dorletix.utils.AppDialogs
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.dorletix.android.ui.template.base.BaseActivity
import com.dorletix.googlemap.base.TimeLineMapBaseFragment
import com.dorletix.googlemap.model.CPlanDetail
import com.dorletix.googlemap.model.ContentEntity
import com.dorletix.googlemap.model.bible.BibleDetailContentType
import kotlin.jvm.JvmStatic

/**
 * formatSteps and mMapRouteLists are not declared in this class and come from
 * PoaTrafficBaseFragment.
 */
class TripTaxiPoaFragmentV2 : PoaTrafficBaseFragment() {
    private var llTrafficStartEnd: LinearLayout? = null
    private var mMapFragment: TimeLineMapBaseFragment? = null
    private var mDrivePalceRecyleview: RecyclerView? = null
    private var tvTrafficStart: TextView? = null
    private var tvTrafficEnd: TextView? = null
    private var tvTrafficDuration: TextView? = null
    private var tvTrafficDistance: TextView? = null
    /**
     * The sliding panel; its state callbacks in initViews and the map touch listener in fillMap
     * both read or change it.
     */
    private var mLayout: SlidingUpPanelLayout? = null
    private var llMapContainer: FrameLayout? = null
    private var llTitleDesc: LinearLayout? = null
    private var llTitleBar: RelativeLayout? = null
    /***界面之间传递的数据  */
    private var model: PoaDetailIntentModel? = null
    /**
     * Compared with TAG_CHINA in fillMap to choose which map fragment the factory builds; falls
     * back to TripPoaTrafficFragmentV2.keyNotChina when no tag was stored.
     */
    private var mTagIsChina: String? = null

    /**
     * Source for the list, names, duration, distance and map chooser; every use reads dataList[0]
     * through !!, so it must be set with at least one entry before views are filled.
     */
    private var poadata: CPlanDetail? = null
    private var stepsDetail: CPlanDetail? = null
    private var bibleDetailRecyclerAdapter: BibleDetailAdapter? = null
    /**
     * fillData only appends to this list, so each call adds the guide content and end marker
     * again.
     */
    private val list = ArrayList<Any>()
    override fun getRootViewId(): Int {
        return R.layout.fragment_drive_poa_traffic
    }

    override fun getIsUseEventBus(): Boolean {
        return false
    }

    /**
     * A value that fails to convert leaves 0.0, shown as "0米". Example: 2345 m → round(23.45) = 23
     * → 2.3 → "2.3公里"; exactly 1000 stays in the metre branch as "1000米".
     */
    private fun setDistance(poa: CPlanDetail.DetailContent) {
        var distance = 0.0
        try {
            distance = poa.distance.toDouble()
        } catch (e: Exception) {
        }

        if (distance > 1000) {
            //公里
            val num = Math.round(distance / 100.0).toDouble() / 10
            if (tvTrafficDistance != null) {
                tvTrafficDistance!!.setText(String.format("%.1f", num) + "公里")
            }
        } else {
            //米
            if (tvTrafficDistance != null) {
                tvTrafficDistance!!.setText(distance.toInt().toString() + "米")
            }
        }
    }

    /**
     * Shows a 15-minute window starting at the parsed duration, e.g. 20 → "预计20-35分钟"; a value
     * that fails to convert gives "预计0-15分钟".
     */
    private fun setDuration(poa: CPlanDetail.DetailContent) {
        var duration = 0
        try {
            duration = poa.duration.toInt()
        } catch (e: Exception) {
        }

        val end = duration + 15

        if (tvTrafficDuration != null) {
            tvTrafficDuration!!.setText("预计$duration-$end" + "分钟")
        }
    }

    override fun initViews(view: View) {
        super.initViews(view)

        // The local value shadows the field of the same name; the cast requires the title bar's
        // parent to be a LinearLayout, and its top margin is set to the status bar height.
        val llTitleBar = view.findViewById<RelativeLayout>(R.id.llTitleBar)
        val topHeight = (activity as BaseActivity).getStatusBarHeight()
        val oldParams = llTitleBar.layoutParams as LinearLayout.LayoutParams
        oldParams.topMargin = topHeight
        llTitleBar.layoutParams = oldParams

        tvTrafficStart = view.findViewById<View>(R.id.tvTrafficStart) as TextView
        tvTrafficEnd = view.findViewById<View>(R.id.tvTrafficEnd) as TextView
        tvTrafficDuration = view.findViewById<View>(R.id.tvTrafficDuration) as TextView
        tvTrafficDistance = view.findViewById<View>(R.id.tvTrafficDistance) as TextView
        llTrafficStartEnd = view.findViewById<View>(R.id.llTrafficStartEnd) as LinearLayout
        llMapContainer = view.findViewById<View>(R.id.llMapContainer) as FrameLayout

        llTitleDesc = view.findViewById<View>(R.id.llTitleDesc) as LinearLayout
        this.llTitleBar = view.findViewById<View>(R.id.llTitleBar) as RelativeLayout
        mLayout = view.findViewById<View>(R.id.sliding_layout) as SlidingUpPanelLayout

        // The back button finishes the host activity rather than popping the fragment.
        view.findViewById<View>(R.id.cplan_guide_top_back).setOnClickListener {
            if (parentActivity != null) {
                parentActivity!!.finish()
            }
        }
        mDrivePalceRecyleview = view.findViewById<View>(R.id.drive_palce_recyleview) as RecyclerView

        (view.findViewById<View>(R.id.tvTrafficOpenMap) as TextView).setOnClickListener {
            // The destination passed to the map apps is the last POI of the first data entry; an
            // empty POIs list would throw here.
            val results = MapAppModel.getInstalledMapApps(
                mContext,
                poadata!!.dataList[0].POIs[poadata!!.dataList[0].POIs.size - 1].latLng,
                poadata!!.dataList[0].POIs[poadata!!.dataList[0].POIs.size - 1].poi_cname
            )
            if (results.isNotEmpty()) {
                AppDialogs.showMapChooser(mContext, results)
            } else {
                ToastUtils.showTextToast(mContext, "暂未安装地图应用")
            }
        }
        val mLayoutManager = LinearLayoutManager(activity)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL

        mDrivePalceRecyleview?.layoutManager = mLayoutManager
        bibleDetailRecyclerAdapter = BibleDetailAdapter(activity)
        mDrivePalceRecyleview?.adapter = bibleDetailRecyclerAdapter
        // Anchored and collapsed are the only states that change map padding; other states are
        // ignored.
        mLayout!!.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View, slideOffset: Float) {
            }

            override fun onPanelStateChanged(panel: View, previousState: SlidingUpPanelLayout.PanelState, newState: SlidingUpPanelLayout.PanelState) {
                if (activity == null) {
                    return
                }
                when (newState) {
                    SlidingUpPanelLayout.PanelState.ANCHORED //浮动层处于半展开状态
                    -> {
                        if (activity == null) {
                            return
                        }
                        // 地图占容器高度的60%
                        llTrafficStartEnd?.postDelayed({
                            if (activity != null) {
                                mMapFragment?.refreshMap()
                                mMapFragment?.setMapPadding(
                                    0,
                                    (0.6 * llMapContainer!!.height).toInt()
                                )
                            }
                        }, 200)
                    }
                    SlidingUpPanelLayout.PanelState.COLLAPSED //浮动层处于折叠状态
                    -> {
                        if (activity == null) {
                            return
                        }
                        // Before fillMap has created the map fragment, collapsing does nothing.
                        val tempFragment = mMapFragment ?: return
                        tempFragment.setMapPadding(
                            0,
                            llTrafficStartEnd!!.height + DisplayUtils.dpToPx(activity, 30f)
                        )
                    }
                    else -> {
                    }
                }
            }
        })
        // Anchoring at 0.6 matches the 60% padding used in the ANCHORED branch; setting ANCHORED
        // right after fires the listener above.
        mLayout?.anchorPoint = 0.6f //设置半展开状态距离顶部距离比例
        mLayout?.panelState = SlidingUpPanelLayout.PanelState.ANCHORED
    }

    /**
     * 处理得到的界面传递的数据
     *
     * @param savedInstanceState
     */
    private fun getData(savedInstanceState: Bundle?) {
        // Any non-null activity of another type makes this cast throw.
        val detailActivity = activity as TripPoaDetailActivityV2?
        parentActivity = detailActivity
        // On restore, the model and tag come from the bundle, while the trip detail is read from
        // PrefsStore under the activity's save key with the model's trip id and cache tag rather
        // than from the bundle.
        if (savedInstanceState != null) {
            // Reads the same keys onSaveInstanceState writes.
            model = savedInstanceState.getParcelable(DETAIL_MODEL_KEY)
            mTagIsChina = savedInstanceState.getString(TYPE_CHINA_KEY, TripPoaTrafficFragmentV2.keyNotChina)
            stepsDetail = PrefsStore.getInstance().getObject(
                TripPoaDetailActivityV2.saveBundleKey + model?.tripId + model?.cacheTag,
                CPlanDetail::class.java
            )
        } else {
            // This fills stepsDetail, which is only passed to formatSteps. The map and list content
            // use poadata, which is loaded in onCreate.
            stepsDetail = detailActivity!!.poaDetail
            model = parentActivity!!.model
            mTagIsChina = arguments?.getString(TYPE_CHINA_KEY, TripPoaTrafficFragmentV2.keyNotChina)
        }
    }

    private var parentActivity: TripPoaDetailActivityV2? = null

    /**
     * Runs before onCreate, so onCreate can read poaDetail and model from the host on a fresh
     * start.
     */
    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        parentActivity = activity as TripPoaDetailActivityV2?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //数据
        if (savedInstanceState != null) {
            model = savedInstanceState.getParcelable(DETAIL_MODEL_KEY)
            mTagIsChina = savedInstanceState.getString(TYPE_CHINA_KEY, TripPoaTrafficFragmentV2.keyNotChina)
            // The cache key joins the activity's save key with tripId and cacheTag; a null model
            // puts "null" into the key string.
            poadata = PrefsStore.getInstance().getObject(
                TripPoaDetailActivityV2.saveBundleKey + model?.tripId + model?.cacheTag,
                CPlanDetail::class.java
            )
        } else {
            poadata = parentActivity!!.poaDetail
            model = parentActivity!!.model
            mTagIsChina = arguments?.getString(TYPE_CHINA_KEY, TripPoaTrafficFragmentV2.keyNotChina)
        }
    }

    /**
     * Only a non-null model and a non-empty tag are written; a missing tag falls back to
     * keyNotChina on restore.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (model != null) {
            outState.putParcelable(DETAIL_MODEL_KEY, model)
        }
        if (!TextUtils.isEmpty(mTagIsChina)) {
            outState.putString(TYPE_CHINA_KEY, mTagIsChina)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getData must run first so stepsDetail and mTagIsChina are set before formatSteps and
        // fillMap use them.
        getData(savedInstanceState)
        formatSteps(stepsDetail)
        //填充地图
        fillMap()
        //填充数据
        fillData()
    }

    private fun fillData() {
        // Guide content is added only when both taxi_bible and its content are non-null; otherwise
        // the list holds just the end marker.
        val content = poadata!!.dataList[0]
        if (content.taxi_bible != null && content.taxi_bible.content != null) {
            list.addAll(content.taxi_bible.content)
        }
        // The end marker is added last so it appears after all guide entries.
        list.add(
            ContentEntity(
                "- END -",
                BibleDetailContentType.BIBLE_DETAIL_TYPE_END_TEXT.getmTypeStr()
            )
        )

        val offlineModeHelper = OfflineModeHelper.getInstance()
        // The offline flag for this trip id is passed to the adapter along with the list.
        val isOfflineMode = offlineModeHelper.isTripOfflineMode(model?.tripId)
        bibleDetailRecyclerAdapter?.setData(
            model?.tripId,
            isOfflineMode,
            list,
            true
        )
        // The start name comes from POI 0 and the end name from POI 1; each is empty when that
        // index is missing.
        tvTrafficStart?.text = getStartName(content)
        tvTrafficEnd?.text = getEndName(content) //目的地名称
        setDuration(content)
        setDistance(content)
        // recyclerview滚动到顶部
        mDrivePalceRecyleview?.post(Runnable { mDrivePalceRecyleview?.scrollToPosition(0) })

        AnalysisTracker.track(1092)
    }

    private fun fillMap() {
        // Reuses a map fragment the child FragmentManager restored into the container, so
        // recreation does not add a second one.
        val restoredMap = childFragmentManager.findFragmentById(R.id.llMapContainer) as? TimeLineMapBaseFragment
        mMapFragment =
            restoredMap ?: MapFragmentFactory.getTimeLineFragment(TripTaxiPoaFragmentV2.TAG_CHINA == mTagIsChina)
        if (mMapRouteLists != null) {
            mMapFragment?.setMapRouteLists(mMapRouteLists)
        } else {
            mMapFragment?.setMapRouteLists(mMapRouteLists)
        }
        // Zoom and bottom padding are set before the fragment is added in the transaction below.
        mMapFragment?.setZoomLevel(15)
        mMapFragment?.setBottomPadding(DisplayUtils.dpToPx(activity, 220f), true)
        if (restoredMap == null) {
            val transaction = childFragmentManager.beginTransaction()
            // commitAllowingStateLoss avoids the exception a plain commit throws after state has
            // been saved.
            transaction.add(R.id.llMapContainer, mMapFragment!!).commitAllowingStateLoss()
        }
        // 触摸地图时收起浮动层
        mMapFragment?.setOnMapTouchListener {
            // Only a panel that is expanded or anchored collapses; a collapsed or hidden panel is
            // left as is.
            if (mLayout?.panelState == SlidingUpPanelLayout.PanelState.EXPANDED
                || mLayout?.panelState == SlidingUpPanelLayout.PanelState.ANCHORED
            ) {
                mLayout?.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED

            }
        }
    }

    /**
     * Any failure, including a missing index, leaves the empty string.
     */
    private fun getStartName(poaData: CPlanDetail.DetailContent): String {
        var name = ""
        try {
            name = poaData.POIs[0].poi_cname
        } catch (e: Exception) {
        }

        return name
    }

    private fun getEndName(poaData: CPlanDetail.DetailContent): String {
        var name = ""
        try {
            name = poaData.POIs[1].poi_cname
        } catch (e: Exception) {
        }

        return name
    }

    /**
     * TYPE_CHINA_KEY serves both as the argument key set by newInstance and as the saved-state
     * key.
     */
    companion object {
        /***保存数据的key  */
        val DETAIL_MODEL_KEY = "detailModel"
        /***是否在中国标签  */
        @JvmField
        val TYPE_CHINA_KEY = "type_china"
        @JvmField
        val TAG_CHINA = "TRIP_Drive_Place_POA_TRAFFIC_IS_CHINA"
        @JvmField
        val TAG_NOT_CHINA = "TRIP_Drive_Place_POA_TRAFFIC_NOT_CHINA"

        /**
         * 用于固定fragment的tag
         */
        @JvmField
        val FRAGMENT_TAG = "DrivePlacePoaFragment"

        /**
         * 工厂方法，通过参数创建实例
         */
        @JvmStatic
        fun newInstance(tagIsChina: String): Fragment {
            // The tag goes into the arguments so onCreate and getData can read it on a fresh
            // start.
            val fragment = TripTaxiPoaFragmentV2()
            val arguments = Bundle()
            arguments.putString(TYPE_CHINA_KEY, tagIsChina)
            fragment.arguments = arguments
            return fragment
        }
    }
}
