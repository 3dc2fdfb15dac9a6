/*
 * Shows a vertical list of Merchandise notices together with a lateTips string. launch packs both
 * values into an Intent. onCreate reads them back, from the saved Bundle after recreation or from
 * the Intent otherwise, and hands them to TripNoticeAdapter. onSaveInstanceState writes the same
 * two values so both survive recreation.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity
import com.dorletix.android.dorletix.R
import com.dorletix.googlemap.model.Merchandises

class TripNoticeActivity : ScreenShortBaseActivity(){
    private var notices:MutableList<Merchandises.Merchandise> = ArrayList()
    private lateinit var tripNoticeAdapter:TripNoticeAdapter
    private var recyclerView: RecyclerView? = null
    private var toolbarLeft: ImageView? = null
    private var lateTips:String? = null
    companion object {
        @JvmField  var lateTipsKey = "late_tips"
        @JvmField
        var secondTipsKey = "second_tips"
        @JvmStatic
        fun launch(context: Context,lateTips:String?,notices:ArrayList<Merchandises.Merchandise>?) {
            val intent = Intent()
            intent.putExtra(lateTipsKey,lateTips)
            intent.putParcelableArrayListExtra(secondTipsKey,notices)
            intent.setClass(context, TripNoticeActivity::class.java)
            context.startActivity(intent)
        }
    }
    override fun initLayout() {
        setContentView(R.layout.activity_trip_notice)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null){
            // Saved state wins over the Intent, and the "notices" key must match the one written
            // in onSaveInstanceState.
            notices = savedInstanceState.getParcelableArrayList<Merchandises.Merchandise>("notices")
            lateTips = savedInstanceState.getString(lateTipsKey)
        }else {
            notices.clear()
            val list = intent.getParcelableArrayListExtra<Merchandises.Merchandise>(secondTipsKey)
            lateTips = intent.getStringExtra(lateTipsKey)
            if(list != null) notices.addAll(list)
        }
        //设置toolbar
        initToolbar()
        // The adapter receives the notices list itself, so the list must be filled before this
        // line.
        tripNoticeAdapter = TripNoticeAdapter(thisActivity,notices,lateTips)
        recyclerView = findViewById(R.id.recyclerView) as RecyclerView?
        toolbarLeft = findViewById(R.id.toolbarLeft) as ImageView?
        toolbarLeft?.setOnClickListener {
            // The toolbar's left icon only closes this screen.
            finish()
        }
        recyclerView?.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        recyclerView?.adapter = tripNoticeAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The notices are copied into an ArrayList because putParcelableArrayList takes an
        // ArrayList, while notices is typed as MutableList.
        outState.putParcelableArrayList("notices", ArrayList(notices))
        outState.putString(lateTipsKey, lateTips)
        super.onSaveInstanceState(outState)
    }
}
