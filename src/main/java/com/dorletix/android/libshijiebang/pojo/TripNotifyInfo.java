package com.dorletix.android.libshijiebang.pojo;

import java.util.List;

/**
 * Field names match the JSON keys listed below, which is how they map when parsed by name.
 */
public class TripNotifyInfo {

    /**
     * oneTip : 关于出行的二三事
     * oneNts : 不知道你知不知道，在欧洲很少有斗牛比赛了。
     * twoTip : 关于交通、住宿以外的产品
     * twoNts : 但是你一定不想漏掉这么酷炫的项目
     * tid : 618693
     * startDate : 2017-02-17
     * merchandiseList : [{"zone":"supplier","proid":"1070205","tid":"618693","moid":"1061601","std":"2017-07-14","cateid":"11","day":"nd1","tips":"testtesttesttesttest测试test","ts":"6861","soid":"1070335","pn":"2","poi":"testsup ppid","secondaryTS":"6861","secondaryTips":"testtesttesttesttest测试test"}]
     */

    public String oneTip;
    public String oneNts;
    public String twoTip;
    public String twoNts;
    public String tid;
    public String startDate;
    /**
     * Null if the key is absent from the JSON.
     */
    public List<Merchandise> merchandiseList;

    /**
     * Every value is kept as a string, including numeric-looking ones such as ts and pn, so
     * comparisons are textual unless parsed first.
     */
    public static class Merchandise {
        /**
         * zone : supplier
         * proid : 1070205
         * tid : 618693
         * moid : 1061601
         * std : 2017-07-14
         * cateid : 11
         * day : nd1
         * tips : testtesttesttesttest测试test
         * ts : 6861
         * soid : 1070335
         * pn : 2
         * poi : testsup ppid
         * secondaryTS : 6861
         * secondaryTips : testtesttesttesttest测试test
         */
        public  String zone;
        public  String proid;
        public  String tid;
        public  String moid;
        public  String std;
        public  String cateid;
        public  String day;
        public  String tips;
        public  String ts;
        public  String soid;
        public  String pn;
        public  String poi;
        public  String secondaryTS;
        public  String secondaryTips;
    }
}
