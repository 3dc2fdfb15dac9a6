/*
 * Turns trip itinerary items into map routes and per-segment detail records for subclasses.
 * formatSteps walks each item of a CPlanDetail and either splits it by its steps (when any step
 * has sub-steps), splits it by its transfer list, or passes it through whole. Each produced
 * DetailContent goes to splitStepAfter, and the item itself goes to splitStepBefore once its
 * segments are done. formatPolyLine turns a DetailContent into a MapModel and appends it to
 * mMapRouteLists, decoding the route polyline or falling back to the POI coordinates. mapIndex
 * restarts at 0 on every formatSteps call, and mMapRouteLists is never cleared here, so the
 * stamped indices match list positions only when the list starts empty.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail

import android.text.TextUtils
import app.map.util.GeoUtils
import com.dorletix.android.common.utils.ToastUtils
import com.dorletix.android.dorletix.poamap.helper.TripConstants
import com.dorletix.android.ui.template.base.BaseFragment
import com.dorletix.googlemap.model.CPlanDetail
import com.dorletix.googlemap.model.CPlanDetail.DetailContent
import com.dorletix.googlemap.model.CPlanDetail.DetailContent.Directions
import com.dorletix.googlemap.model.CPlanDetail.DetailContent.Line
import com.dorletix.googlemap.model.CPlanDetail.DetailContent.OverviewPolyline
import com.dorletix.googlemap.model.CPlanDetail.DetailContent.Route
import com.dorletix.googlemap.model.CPlanDetail.DetailContent.Step
import com.dorletix.googlemap.model.CPlanDetail.DetailContent.Transfer
import com.dorletix.googlemap.model.CPlanDetail.DetailContent.TransitDetails
import com.dorletix.googlemap.model.LatLng
import com.dorletix.googlemap.model.MapModel
import com.dorletix.googlemap.model.MapStep
import com.dorletix.googlemap.model.POIInfo

/**
 * 行程交通Fragment的基类，负责分割交通数据并生成地图路线
 */
open class PoaTrafficBaseFragment : BaseFragment() {

    /**
     * 地图路线数据
     */
    var mMapRouteLists: MutableList<MapModel>? = ArrayList<MapModel>()

    /**
     * 每段分割出的数据生成后回调，由子类实现
     */
    open fun splitStepAfter(detail: DetailContent) {
    }



    /**
     * 一条行程单数据处理完成后回调，由子类实现
     */
    open fun splitStepBefore(detail: DetailContent) {
    }

    /**
     * Collects each POI's latLng in order; a null list gives an empty result, which formatPolyLine
     * uses both as the fallback route and as the model's POI list.
     */
    private fun getPolyLine(POIs: ArrayList<POIInfo>?): ArrayList<LatLng> {
        val latLngList = ArrayList<LatLng>()
        // map is used only for its side effect of adding to latLngList; the list of booleans it
        // returns is discarded.
        POIs?.map { latLngList.add(it.latLng) }
        return latLngList
    }

    /**
     * 是否存在站点更换数据
     */
    private fun hasStationChange(directions: Directions?): Boolean {
        // A null directions, a null transfers list and an empty transfers list all count as having
        // no transfer.
        if(directions == null)return false
        var transfers = directions?.transfers ?: return false
        return transfers.size > 0
    }

    /**
     * 是否有step包含子step
     */
    private fun hasSubSteps(steps: ArrayList<Step>): Boolean {
        var hassub: Boolean = false
        steps?.map {
            var subStep = it
            if (subStep.steps != null && subStep.steps.size > 0) {
                hassub = true
                // map is inline, so this return leaves hasSubSteps itself at the first step with a
                // non-empty steps list, not just the lambda.
                return hassub
            }
        }
        return hassub
    }

    /**
     * 名称为空或空白时返回空串，否则返回名称本身
     */
    private fun localName(name: String?): String {
        // isNullOrBlank also covers null, and a whitespace-only name becomes "", so it adds
        // nothing when concatenated after a stop name in formatSteps.
        return if (name == null || name.isNullOrBlank()) {
            ""
        } else {
            name
        }
    }

    /**
     * 根据交通数据生成MapModel并加入mMapRouteLists
     */
    fun formatPolyLine(stepDetailExpand: DetailContent) {
        val detailStep: ArrayList<Step> = ArrayList<Step>()
        var locationList: ArrayList<LatLng> = ArrayList<LatLng>()
        // Any exception while reading the first route's overview points just means no encoded
        // polyline, and the POI fallback below is used instead.
        var polyline: String? = try {
                            if(stepDetailExpand?.directions != null && stepDetailExpand?.directions?.routes != null && stepDetailExpand?.directions?.routes!!.size > 0){
                            (stepDetailExpand.directions?.routes?.get(0))?.overview_polyline?.points } else {
                                null
                            }
                        } catch (e: Exception) {
                            null
                        }
        // detailStep takes the first route's first leg steps; empty legs (index out of range) or
        // null legs or steps (through the !!) are caught, leaving detailStep empty, so the model
        // gets no MapSteps.
        try { if(stepDetailExpand?.directions != null && stepDetailExpand?.directions?.routes != null && stepDetailExpand?.directions?.routes!!.size > 0){
            detailStep.clear()
            detailStep.addAll((stepDetailExpand.directions?.routes?.get(0))?.legs?.get(0)?.steps!!) }
                        } catch (e: Exception) {
                            e.printStackTrace()}
        var pois: ArrayList<POIInfo>? = stepDetailExpand.POIs
        // Without POIs there is neither a fallback route nor start and end names, so the model is
        // not added, and the caller does not advance mapIndex for it.
        if (pois == null || pois.size == 0) {
            // activity!! requires the fragment to be attached when this runs.
            ToastUtils.showTextToast(activity!!, "暂无路径")
            return
        } else {
            // A non-empty encoded overview decodes into the full route geometry; otherwise the
            // route is just the POI coordinates in their list order.
            if (!TextUtils.isEmpty(polyline)) {
                locationList = GeoUtils.decodePolyline(polyline!!)
            } else {
                locationList = getPolyLine(pois)
            }
        }
        val pList = ArrayList<MapStep>()
        // Each step with a non-empty encoded polyline becomes a MapStep with its decoded points,
        // mode, instruction text, maneuver and distance text; a step without one is skipped.
        detailStep.map {
            var subStep = it
            val polyline = subStep?.polyline
            var stepPolylines = ArrayList<LatLng>()
            if(polyline == null || TextUtils.isEmpty(polyline?.points))return@map
            stepPolylines = GeoUtils.decodePolyline(polyline!!.points)
            val mapStep = MapStep()
            mapStep.travel_mode=subStep.travel_mode
            mapStep.stepPolylines=stepPolylines
            mapStep.html_instructions=subStep.html_instructions
            mapStep.maneuver=subStep.maneuver
            mapStep.distance=subStep.distance.text
            pList.add(mapStep)
        }

        // Steps are all-or-nothing: if, say, 3 of 4 steps had polylines, pList is emptied and the
        // model carries no steps at all.
        if(pList.size!=detailStep.size)pList.clear()
        var poiList: ArrayList<LatLng>? = getPolyLine(pois)
        val model = MapModel()
        // sub_type is parsed directly with toInt, so it must hold a decimal integer string such as
        // "18" or "15".
        model.type = stepDetailExpand.sub_type.toInt()
        model.routeList = locationList
        // Names come from the first and last POI; with a single POI both name the same place.
        model.startPoiName = stepDetailExpand.POIs[0].poi_cname
        model.endPoiName = stepDetailExpand.POIs[stepDetailExpand.POIs.size - 1].poi_cname
        model.poiList = poiList
        model.steps=pList
        mMapRouteLists!!.add(model)
    }

    /**
     * 生成地图数据前的行程单数据处理，主要是处理交通
     * 1，获取交通Steps
     * 2，不存在子step，且没有更换站点，就直接添加进去
     * 3，不存在子step，但有更换站点，数据按transfers分割
     * 4，存在子step，就按steps.size分割
     * 5，用数据生成MapModel
     */
    fun formatSteps(stepDetailExpand: CPlanDetail?) {
        // mapIndex counts MapModels appended to mMapRouteLists; each callback's data carries the
        // index its route will get, so it must be incremented exactly once per MapModel
        // added.
        var mapIndex: Int = 0
        //1，存在子step，按steps分割生成新数据
        //2，存在交通换乘，按换乘分割生成新数据
        //3，其余直接使用原数据
        stepDetailExpand?.dataList?.map {
            val dataType=it
            //定义行程单不分割的steps
            val steps: ArrayList<Step>?
            //获取行程单不分割的steps
            steps = try {
                // An empty routes or legs list throws here and is treated as having no steps,
                // which sends the item to the transfer or pass-through branch.
                dataType?.directions?.routes?.get(0)?.legs?.get(0)?.steps
            } catch (e: Exception) {
                null
            }
            // Placeholder drive items are rewritten in place as taxi before any branch runs, so
            // the segments, callbacks and MapModel built afterwards all see the taxi values.
            if(dataType.drive_place_holder == 1){
                dataType.sub_type="18"
                dataType.sub_type_name="出租车"
                dataType?.type="4"
            }
            // Once any step has sub-steps, every step of the leg becomes its own segment,
            // including steps with no sub-steps.
            if (steps != null && hasSubSteps(steps)) {
                //存在子step，按steps逐个生成新数据
                for(stepIndex in steps.indices) {
                    // Each segment is a self-contained DetailContent with exactly two POIs and one
                    // route whose single leg holds this step's sub-steps, so formatPolyLine can
                    // treat it like a whole item.
                    val data = DetailContent()
                    data.POIs= ArrayList()
                    var startPoi: POIInfo? = POIInfo()
                    var endPoi: POIInfo? = POIInfo()
                    //构建新的directions节点数据
                    data.directions= Directions()
                    data.directions!!.routes = ArrayList()
                    var route=Route()
                    //第一步数据替换单元的开始poi
                    if (stepIndex==0){
                        //开始poi取行程单起点
                        startPoi?.poi_cname=dataType.POIs[0].poi_cname;startPoi?.poi_ename=dataType.POIs[0].poi_ename;startPoi?.poi_address=dataType.POIs[0].poi_address
                        startPoi?.lat_lng = dataType.POIs[0].lat_lng
                        if(steps!![stepIndex].travel_mode == "TRANSIT") {
                            //赋于的值是当前交通下车站
                            endPoi?.poi_cname=steps[stepIndex]!!.transit_details?.let { it.arrival_stop.toString() }
                            endPoi?.poi_ename=steps[stepIndex]!!.transit_details?.let { localName(it.sjb_arrival_stop) }
                            endPoi?.poi_address=steps[stepIndex]!!.transit_details!!.arrival_stop
                            endPoi?.lat_lng = steps[stepIndex]!!.end_location?.toList()
                        } else {
                            //赋于的值是下一个交通上车站
                            try {
                                // When the next step is not transit, poi_cname is first set to
                                // null and then the !! below throws; the catch overwrites the
                                // names with the item's end. The catch also handles a sole step,
                                // where steps[1] is out of range. Coordinates stay null and are
                                // filled further down.
                                endPoi?.poi_cname=steps[stepIndex+1]!!.transit_details?.let { it.departure_stop.toString() }
                                endPoi?.poi_ename=steps[stepIndex+1]!!.transit_details?.let { localName(it.sjb_departure_stop) }
                                endPoi?.poi_address=steps[stepIndex+1]!!.transit_details!!.departure_stop
                                endPoi?.lat_lng = steps[stepIndex+1]!!.start_location?.toList()
                            } catch (e:Exception){
                                //没有下一个交通,赋于的值是行程单终点
                                endPoi?.poi_cname=dataType.POIs[1].poi_cname;endPoi?.poi_ename=dataType.POIs[1].poi_ename;endPoi?.poi_address=dataType.POIs[1].poi_address
                            }
                        }
                        // Only the first segment carries the item's fixed flag, start time and
                        // route hints, so these appear once per item.
                        data.fixed=dataType.fixed
                        data.start_time=dataType.start_time
                        try {
                            route.sjb_helpful_hints = dataType.directions!!.routes!!.get(0).sjb_helpful_hints
                        } catch (e:Exception){
                            //取不到就不设置
                        }
                    } else {
                        if(stepIndex==steps!!.size-1) {
                            if(steps!![stepIndex].travel_mode == "TRANSIT") {
                                //赋于的值是当前交通上车站
                                startPoi?.poi_cname=steps[stepIndex]!!.transit_details?.let { it.departure_stop.toString() }
                                startPoi?.poi_ename=steps[stepIndex]!!.transit_details?.let { localName(it.sjb_departure_stop) }
                                startPoi?.poi_address=steps[stepIndex]!!.transit_details!!.departure_stop
                                startPoi?.lat_lng = steps[stepIndex]!!.start_location?.toList()
                            } else {
                                //赋于的值是上一个交通下车站
                                try {
                                    // When the previous step lacks transit details, poi_cname is
                                    // set to null before the !! throws, and the catch restores the
                                    // item's start names; coordinates are filled from the item's
                                    // start further down.
                                    startPoi?.poi_cname=steps[stepIndex-1]!!.transit_details?.let { it.arrival_stop.toString() }
                                    startPoi?.poi_ename=steps[stepIndex-1]!!.transit_details?.let { localName(it.sjb_arrival_stop) }
                                    startPoi?.poi_address=steps[stepIndex-1]!!.transit_details!!.arrival_stop
                                    startPoi?.lat_lng = steps[stepIndex-1]!!.end_location?.toList()
                                } catch (e:Exception){
                                    //取不到就设置行程单起点
                                    startPoi?.poi_cname=dataType.POIs[0].poi_cname;startPoi?.poi_ename=dataType.POIs[0].poi_ename;startPoi?.poi_address=dataType.POIs[0].poi_address
                                }
                            }
                            // The last segment always ends at the item's own end, including its
                            // coordinates.
                            endPoi?.poi_cname=dataType.POIs[1].poi_cname;endPoi?.poi_ename=dataType.POIs[1].poi_ename;endPoi?.poi_address=dataType.POIs[1].poi_address
                            endPoi?.lat_lng = dataType.POIs[1].lat_lng
                        } else {
                            if(steps!![stepIndex].travel_mode == "TRANSIT") {
                                //不是最后一个交通,开始和结束poi取的就是交通上车和下车站
                                startPoi?.poi_cname=steps[stepIndex]!!.transit_details?.let { it.departure_stop + localName(it.sjb_departure_stop) }
                                startPoi?.poi_address=steps[stepIndex]!!.transit_details!!.departure_stop
                                startPoi?.lat_lng = steps[stepIndex]!!.start_location?.toList()
                                endPoi?.poi_cname=steps[stepIndex]!!.transit_details?.let { it.arrival_stop + localName(it.sjb_arrival_stop) }
                                endPoi?.poi_address=steps[stepIndex]!!.transit_details!!.arrival_stop
                                endPoi?.lat_lng = steps[stepIndex]!!.end_location?.toList()
                            } else {
                                //开始poi取上一个交通的下车站，结束poi取下一个交通的上车站
                                try {
                                    // If the previous step has no transit details, poi_cname
                                    // becomes null and the throw comes before any end field is
                                    // set, so the end POI keeps only the coordinates added later.
                                    startPoi?.poi_cname=steps[stepIndex-1]!!.transit_details?.let { it.arrival_stop + localName(it.sjb_arrival_stop) }
                                    startPoi?.poi_address=steps[stepIndex-1]!!.transit_details!!.arrival_stop
                                    startPoi?.lat_lng = steps[stepIndex-1]!!.end_location?.toList()
                                    endPoi?.poi_cname=steps[stepIndex+1]!!.transit_details?.let { it.departure_stop + localName(it.sjb_departure_stop) }
                                    endPoi?.poi_address=steps[stepIndex+1]!!.transit_details!!.departure_stop
                                    endPoi?.lat_lng = steps[stepIndex+1]!!.start_location?.toList()
                                } catch (e:Exception){
                                    //取不到就保留已取到的数据
                                }
                            }
                        }
                    }
                    data?.type=dataType.type
                    data?.transit_details=steps[stepIndex]!!.transit_details
                    // Transit segments take their sub_type from the line's vehicle type and keep
                    // the item's country code; other modes map their travel_mode and clear the
                    // country code.
                    if ("TRANSIT".equals(steps!![stepIndex].travel_mode,true)){
                        data.sub_type=TripConstants.parseTravelMode(steps[stepIndex]!!.transit_details?.line?.vehicle?.type).toString()
                        data.country_code=dataType.country_code
                        data.type_name="TRANSIT"
                    } else {
                        data.sub_type=TripConstants.parseTravelMode(steps[stepIndex].travel_mode).toString()
                        data.country_code=""
                    }
                    //子类型名称
                    data.sub_type_name=steps!![stepIndex].travel_mode
                    data?.duration=try {
                        // The duration value is treated as seconds and rounded up to whole
                        // minutes: 125 gives 125/60 ≈ 2.08, then ceil gives "3". A missing
                        // duration gives "0".
                        val minutes: Double = (steps[stepIndex]!!.duration.value).toInt().toDouble() / 60.toDouble()
                        Math.ceil(minutes).toInt().toString()
                    } catch (e:Exception){
                        "0"
                    }
                    data?.distance=steps!![stepIndex]!!.distance.value
                    data?.html_instructions=steps[stepIndex]!!.html_instructions
                    var overviewPolyline = OverviewPolyline()
                    overviewPolyline?.points= steps!![stepIndex]!!.polyline?.points
                    // The whole route's polyline is borrowed only when an endpoint has no
                    // coordinates and the step has no polyline of its own.
                    if(startPoi?.lat_lng==null || endPoi?.lat_lng == null){
                        //没有坐标时用整条路线的polyline
                        if(overviewPolyline.points.isNullOrBlank()) {
                            try {
                                overviewPolyline?.points = dataType.directions!!.routes!!.get(0).overview_polyline.points
                            } catch (e: Exception) {
                                //取不到就保持原值
                            }
                        }
                    }
                    // Missing coordinates fall back to the item's first and second POI, so both
                    // segment POIs get lat_lng whenever the item's POIs have it.
                    if (startPoi?.lat_lng==null) {
                        startPoi?.lat_lng = dataType.POIs[0].lat_lng
                    }
                    if (endPoi?.lat_lng==null) {
                        endPoi?.lat_lng = dataType.POIs[1].lat_lng
                    }
                    // The casts hold because both POIs were created non-null above.
                    data.POIs.add(startPoi as POIInfo)
                    data.POIs.add(endPoi as POIInfo)
                    route.overview_polyline = overviewPolyline
                    data.directions!!.routes.add(route)
                    route.legs= ArrayList()
                    var leg=Route.Leg()
                    route.legs.add(leg)
                    // formatPolyLine reads these sub-steps as the segment's steps and turns them
                    // into the MapSteps of its route.
                    leg.steps=steps[stepIndex]!!.steps
                    // Every segment has two POIs, so formatPolyLine appends a model for each one,
                    // which keeps the unconditional increment below in step with the list.
                    data.mapIndex=mapIndex
                    splitStepAfter(data)
                    //用分割的数据生成地图路线
                    mapIndex++
                    formatPolyLine(data)
                }
                // Called with the original, unsplit item once all its segments have been emitted.
                splitStepBefore(dataType)
            } else {
                // With transfers, each transfer becomes a detail segment, but all of them share
                // one mapIndex because the item is drawn afterwards as a single route.
                if(hasStationChange(dataType?.directions)) {
                    val stations: ArrayList<Transfer>? = dataType?.directions?.transfers
                    for(index in stations!!.indices) {
                        val data = DetailContent()
                        data.POIs = java.util.ArrayList()
                        var startPoi: POIInfo? = POIInfo()
                        var endPoi: POIInfo? = POIInfo()
                        //构建新的directions节点数据
                        data.directions = Directions()
                        data.directions!!.routes = java.util.ArrayList()
                        var route = Route()
                        data.directions!!.routes.add(route)
                        // Images and summary come from the transfer; for the first transfer they
                        // are replaced by the item's own values below.
                        data.images = stations!![index].images
                        data.bigImages = stations!![index].images
                        data.summary = stations!![index].station_change_desc
                        if (index == 0) {
                            startPoi?.poi_cname = dataType.POIs[0].poi_cname
                            startPoi?.poi_ename = dataType.POIs[0].poi_ename
                            // In this branch every segment's coordinates are the item's own start
                            // and end, and only the names change per transfer; with a single
                            // transfer, its end name is station_end rather than the item's end.
                            startPoi?.lat_lng = dataType.POIs[0].lat_lng
                            endPoi?.poi_cname = stations[index].station_end
                            endPoi?.lat_lng = dataType.POIs[1].lat_lng

                            // The first segment carries the item's tips, images, summary, fixed
                            // flag and start time.
                            data.tips=dataType.tips
                            data.images=dataType.images
                            data.bigImages=dataType.bigImages
                            data.summary=dataType.summary
                            data.fixed=dataType.fixed
                            data.start_time=dataType.start_time
                            try {
                                route?.sjb_helpful_hints = dataType.directions!!.routes!!.get(0).sjb_helpful_hints
                            } catch (e:Exception){
                                //取不到就不设置
                            }
                        } else if (index == stations!!.size - 1) {
                            startPoi?.poi_cname = stations[index].station_start
                            startPoi?.lat_lng = dataType.POIs[0].lat_lng
                            endPoi?.poi_cname = dataType.POIs[1].poi_cname
                            endPoi?.poi_ename = dataType.POIs[1].poi_ename
                            endPoi?.lat_lng = dataType.POIs[1].lat_lng
                        } else {
                            startPoi?.poi_cname = stations[index].station_start
                            startPoi?.lat_lng = dataType.POIs[0].lat_lng
                            endPoi?.poi_cname = stations[index].station_end
                            endPoi?.lat_lng = dataType.POIs[1].lat_lng
                        }
                        data?.POIs!!.add(startPoi as POIInfo)
                        data?.POIs!!.add(endPoi as POIInfo)
                        data?.type=dataType.type
                        // A blank sub_type defaults to "15", paired with the walking name below.
                        data?.sub_type=stations[index].sub_type.takeIf {
                            !it.isNullOrBlank()
                        }?:"15"
                        //默认为步行
                        data?.sub_type_name=stations[index].sub_name.takeIf {
                            !it.isNullOrBlank()
                        }?:"步行"
                        data?.duration=try {
                            // The transfer duration is a seconds string: "90" gives 1.5, and ceil
                            // gives "2". An empty or non-numeric string throws and yields "0".
                            val minutes: Double = (stations[index].duration).toInt().toDouble() / 60.toDouble()
                            Math.ceil(minutes).toInt().toString()
                        } catch (e:Exception){
                            "0"
                        }
                        // No change type marks a ride leg whose TransitDetails is built by hand
                        // from the transfer's stop count, direction and line name; an empty
                        // station_num means 0 stops. Change types other than "0" and "1" leave
                        // type_name unset.
                        if(stations[index].station_change_type.isNullOrBlank()) {
                            data.type_name="TRANSIT_MANUAL"
                            //transit_details手动赋值
                            data?.transit_details= TransitDetails()
                            //经过站点的数量
                            data?.transit_details!!.num_stops=if(stations[index].station_num.isNullOrEmpty())0 else stations[index].station_num.toInt()
                            data?.transit_details!!.headsign=stations[index].direction
                            data?.transit_details!!.line= Line()
                            data?.transit_details!!.line.name=stations[index].line_name
                            data?.transit_details!!.line.short_name=stations[index].line_name
                        } else if("0".equals(stations[index].station_change_type)) {
                            //同站换乘
                            data.type_name="CHANGE"
                            data.html_instructions="同站换乘"
                        } else if("1".equals(stations[index].station_change_type)) {
                            //异站换乘
                            data.type_name="CHANGE"
                            data.html_instructions="异站换乘"
                        }
                        data.mapIndex=mapIndex
                        splitStepAfter(data)
                    }
                    // Incremented once for the whole item, before formatPolyLine builds the item's
                    // single route.
                    mapIndex++
                    formatPolyLine(dataType)
                    splitStepBefore(dataType)
                } else {
                    // A null or empty list at any level yields a null distance.
                    dataType.distance = dataType?.directions?.routes?.getOrNull(0)?.legs?.getOrNull(0)?.distance?.value
                    // The unsplit item is itself the segment, so it gets the current mapIndex
                    // unchanged.
                    dataType.mapIndex=mapIndex
                    splitStepAfter(dataType)
                    val routeCount = mMapRouteLists!!.size
                    formatPolyLine(dataType)
                    // mapIndex advances only when formatPolyLine actually appended, since it
                    // returns early for an item without POIs.
                    if (mMapRouteLists!!.size > routeCount) mapIndex++
                    splitStepBefore(dataType)
                }
            }
        }

    }

}
