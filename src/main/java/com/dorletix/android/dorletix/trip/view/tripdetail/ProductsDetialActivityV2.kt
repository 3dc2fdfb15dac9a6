/*
 * Shows a trip's products in a list grouped by day, with a scrollable day tab strip kept in step
 * with the list. onCreate reads tid and pid from the launching Intent, builds the list, asks
 * ProductViewModel to load, and observes its LiveData. Each result with data regroups products by
 * doa_no into productsByDay, rebuilds the tabs, fills the adapter and jumps to pid. Selecting a
 * tab posts a TabLayoutClickEvent that onEventMainThread turns into a list scroll. When scrolling
 * stops, the top item's day selects its tab; tabClicked stops that selection from scrolling the
 * list again.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.dorletix.android.common.utils.Logger2
import com.dorletix.android.common.utils.viewmodel.getViewModel
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity
import com.dorletix.android.dorletix.R
import com.dorletix.android.dorletix.event.TabLayoutClickEvent
import com.dorletix.android.dorletix.network.request.Result
import com.dorletix.android.dorletix.trip.controller.intentmodel.ProductModel
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment
import de.greenrobot.event.EventBus

class ProductsDetialActivityV2 : ScreenShortBaseActivity(), LoadStateFragment.OnReloadClickListener {

     /**
      * Set from the Products_Tag extra in onCreate, which must run before onReloadClick can use
      * it.
      */
     private lateinit var tid: String
     /**
      * Product to jump to after loading; 0 or less means none.
      */
     private var pid: Int = 0

     private lateinit var productViewModel: ProductViewModel

     /**
      * Read by scrollToPosition before the tab listener sets it to true, so the event carries the
      * value from before the selection.
      */
     private var tabClicked: Boolean = false

     private var tabLayoutDay: TabLayout? = null
     private var listView: ListView? = null
     private lateinit var mAdapter: ProductsDetailAdapterV2

     private var loadState: LoadStateFragment? = null
     /**
      * Keys keep first-seen order from groupBy, and tab indexes follow that order.
      */
     var productsByDay: Map<String, List<ProductModel>> = mutableMapOf()

     override fun getIsUseEventBus(): Boolean {
          return true
     }

     override fun onReloadClick() {
          // The new result arrives through the observer registered in subscribeUi.
          productViewModel.loadProducts(tid)
     }

     override fun isReloadClick(): Boolean {
          return true
     }

     fun filter(list: List<ProductModel>) {

          // Each doa_no must parse as an Int, since initTabLayout and scrollToPosition call toInt
          // on the keys.
          productsByDay = list.groupBy { it.doa_no }
          //生成tab
          initTabLayout(productsByDay)

          tabLayoutDay?.addOnTabSelectedListener(tabDaySelectedListener)
          tabLayoutDay?.getTabAt(0)?.select()
     }

     private val tabDaySelectedListener = object : TabLayout.OnTabSelectedListener {
          override fun onTabSelected(tab: TabLayout.Tab) {
               tabDaySelected(tab)
               scrollToPosition(tab.tag as Int)
               tabClicked = true
          }

          override fun onTabReselected(tab: TabLayout.Tab) {
               tabDaySelected(tab)

               scrollToPosition(tab.tag as Int)

               tabClicked = true

          }

          override fun onTabUnselected(tab: TabLayout.Tab) {
               val view = tab.customView
               // Undoes tabDaySelected: the title turns gray again and the underline is hidden.
               view!!.findViewById<TextView>(R.id.tvTitle).setTextColor(resources.getColor(R.color.trans_gray_bg))
               val bottom = view!!.findViewById<View>(R.id.vBottom)
               bottom.visibility = View.INVISIBLE
          }
     }

     private fun getTab(i: Int): View {
          // A key of "2" gives the label "D2".
          val day = "D" + i
          var view = LayoutInflater.from(this@ProductsDetialActivityV2).inflate(R.layout.tab_item_dish, null)
          val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
          tvTitle.typeface = Typeface.createFromAsset(assets, "fonts/time_subfont.ttf")
          tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
          val params = tvTitle.layoutParams as LinearLayout.LayoutParams
          params.bottomMargin = 10
          tvTitle.layoutParams = params
          tvTitle.setTextColor(resources.getColor(R.color.trans_gray_bg))
          tvTitle.text = day
          tvTitle.paint.isFakeBoldText = true
          tvTitle.gravity = Gravity.CENTER
          return view
     }

     private fun initTabLayout(map: Map<String, List<ProductModel>>) {
          tabLayoutDay?.removeAllTabs()
          for ((key, value) in map) {
               // Tabs are added in productsByDay order, so a tab's index equals its group's index
               // in the map, which the scroll listener relies on.
               val tab = tabLayoutDay?.newTab()?.setCustomView(getTab(key.toInt()))
               // The tag holds the day number that scrollToPosition reads back.
               tab!!.setTag(key.toInt())
               tabLayoutDay?.addTab(tab)
          }

     }


     private fun tabDaySelected(tab: TabLayout.Tab) {
          var view = tab.customView
          view!!.findViewById<TextView>(R.id.tvTitle).setTextColor(resources.getColor(R.color.orange))
          val bottom = view.findViewById<View>(R.id.vBottom)
          bottom.visibility = View.VISIBLE
     }


     /**
      * 滑动到当前的位置
      */
     private fun scrollToPosition(day: Int) {
          var position = 0
          for ((key, value) in productsByDay) {
               // Adds up the sizes of the groups that come before the first key not below day.
               // With groups 1→3 items, 2→2 and 3→4, day 3 gives position 5. This matches the
               // adapter only when the list is ordered by day.
               if (key.toInt() >= day) {
                    break
               }
               position += value.size
          }
          // Delivered to onEventMainThread, which scrolls only when the flag is true.
          EventBus.getDefault().post(TabLayoutClickEvent(position, tabClicked))
     }

     /**
      * 订阅livedata
      */
     private fun subscribeUi() {
          productViewModel.getProducts().observe(this, Observer { result: Result<ArrayList<ProductModel>>? ->
               when (result?.status) {
                    // Statuses 8, 7 and 0 show the list when data is present and a network error
                    // when it is null. Statuses other than these and 1 and 3 change nothing.
                    8, 7, 0 -> {
                         if (null != result?.data) {
                              loadState?.dismiss(this@ProductsDetialActivityV2)
                              val dat = result.data
                              filter(dat)
                              // mAdapter must already be set, so onCreate creates it before
                              // subscribeUi.
                              mAdapter.setProducts(dat)
                              mAdapter.notifyDataSetChanged()
                              // Runs after the adapter update so the target index exists.
                              toPidItem(dat)

                         } else {
                              loadState?.showNetworkError()
                         }
                    }
                    1 -> {
                         if (result?.message != null) {
                              Logger2.logWithClass(javaClass, result.message)
                         }
                         loadState?.showNetworkError()
                    }
                    3 -> {
                         loadState?.showNoNetwork();

                    }


               }
          })


     }

     /**
      * 滚动到指定的Pid
      *
      * @param list
      */
     private fun toPidItem(list: ArrayList<ProductModel>?) {
          if (pid > 0 && list != null) {
               for ((index, productModel) in list.withIndex()) {
                    // pid is compared as a String because ProductModel.pid is held as one. Only
                    // the first match is used.
                    if (productModel.pid == pid.toString())
                    {
                         // Posted so the selection runs after the list has laid out the new data.
                         listView?.post { listView?.setSelection(index) }
                         return
                         }
               }
          }
     }

     companion object {
          @JvmField
          var Products_Tag = "Products_Tag"
          var pidKey = "Products_Pid"

          @JvmStatic
          fun launch(ctx: Context, tid: String, pid: Int) {
               val intent = Intent()
               intent.setClass(ctx, ProductsDetialActivityV2::class.java)
               intent.putExtra(Products_Tag, tid)
               intent.putExtra(pidKey, pid)
               ctx.startActivity(intent)
          }
     }


     override fun setContentView() {
          setContentView(R.layout.activity_product_detial)
     }

     /**
      * Activity被创建时回调
      *
      * @param savedInstanceState
      */
     override fun onCreate(savedInstanceState: Bundle?) {
          super.onCreate(savedInstanceState)

          setTintColor()
          // The load-state fragment covers the screen until a result with data dismisses it.
          loadState = LoadStateFragment.show(this, supportFragmentManager, R.id.loadStateContainer) as LoadStateFragment
          tid = intent.getStringExtra(Products_Tag)
          pid = intent.getIntExtra(pidKey, 0)
          listView = findViewById(R.id.lvProducts) as ListView?
          var toolbarLeft = findViewById<View>(R.id.toolbarLeft)
          toolbarLeft.setOnClickListener({
               this@ProductsDetialActivityV2.finish()
          })
          mAdapter = ProductsDetailAdapterV2(thisActivity)

          //给listview 添加一个空的footer view
          var footer = TextView(thisActivity)
          footer.text = ""
          // Positions past mAdapter.count belong to the footer, which the idle-scroll check skips.
          listView?.addFooterView(footer)

          listView?.adapter = mAdapter
          listView?.setOnScrollListener(object : AbsListView.OnScrollListener {
               override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                    when (scrollState) {
                         AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> {
                              // A first visible position at or past mAdapter.count is the footer,
                              // which has no ProductModel.
                              if (mAdapter.count <= listView?.firstVisiblePosition!!) {
                                   return
                              }
                              val item = mAdapter.getItem(listView?.firstVisiblePosition!!) as ProductModel
                              var positionIndex = 0
                              // Finds the group index of the top item's day, which is also its tab
                              // index.
                              for (entry in productsByDay.entries) {
                                   if (entry.key.equals(item.doa_no)) {
                                        break
                                   }
                                   positionIndex += 1
                              }

                              // Cleared before select() so that the event posted for this
                              // selection has isTabClick false and the list does not scroll back.
                              tabClicked = false
                              tabLayoutDay?.getTabAt(positionIndex)?.select()
                         }
                    }

               }

               override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

               }


          })

          productViewModel = getViewModel(this, ProductViewModel::class.java)
          // The load starts before subscribeUi registers the observer. LiveData hands a value that
          // is already set to a new observer, so a result that arrives in between is still shown.
          productViewModel.loadProducts(tid)

          // tabLayoutDay is found here, before subscribeUi, because filter builds the tabs through
          // it.
          tabLayoutDay = findViewById(R.id.tb_all_map_tab) as TabLayout?
          tabLayoutDay?.tabMode = TabLayout.MODE_SCROLLABLE
          subscribeUi()
     }

     fun onEventMainThread(event: TabLayoutClickEvent) {


          // Only a tab the user chose scrolls the list. Selections made from the scroll listener
          // carry false.
          if (event.isTabClick) {
               // 滚动到指定位置，偏移 0 表示该项贴顶显示
               listView?.smoothScrollToPositionFromTop(event.position, 0)
          }

     }
}
