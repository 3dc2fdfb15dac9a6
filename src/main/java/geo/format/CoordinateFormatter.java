/*
 * Turns a [latitude, longitude] pair of decimal degrees into a degrees-minutes-seconds string with
 * hemisphere letters. toDegreesMinutes marks negative values with a leading minus, and
 * formatCoordinates swaps that minus for S or W and adds N or E otherwise.
 */
package geo.format;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CoordinateFormatter {
    /**
     * 将十进制转换为度分秒
     *
     * @param coordinate 一个坐标(经度/纬度)
     * @return 度分秒格式坐标
     */
    private static String toDegreesMinutes(Double coordinate) {
        String degrees="";
        double abs = Math.abs(coordinate);
        // For example, 25.0429 gives 25 degrees, floor(0.0429*60)=2 minutes and (2.574-2)*60=34.44
        // seconds, formatted as 25°2'34.44''.
        int absoluteDegree = (int) Math.floor(abs);
        double wholeDegrees = (double) absoluteDegree;
        int deltaMinutes = (int) Math.floor((abs-wholeDegrees)*60);
        double wholeMinutes = (double) deltaMinutes;
        // The pattern keeps up to two decimals, drops trailing zeros and uses the default locale's
        // decimal separator.
        degrees =  new DecimalFormat("##.##").format(((abs-wholeDegrees)*60 - wholeMinutes) * 60.0D);

        // The sign comes from the coordinate, not from absoluteDegree, so -0.5 still becomes
        // -0°30'0''.
        if (coordinate < 0.0D) {
            degrees = "-" + absoluteDegree + "°" + String.valueOf(deltaMinutes) + "\'"+degrees +"\'\'";

        } else {
            degrees = absoluteDegree + "°" + String.valueOf(deltaMinutes) + "\'"+degrees +"\'\'";
        }

        return degrees;
    }

    /**
     * 将坐标转换为度分秒格式
     *
     * @param coordinates [纬度, 经度]
     * @return N25°2'34.44''/E102°40'9.45'', 坐标数量不是2时返回null
     */

    public static String formatCoordinates(ArrayList<Double> coordinates) {


        if (coordinates != null && coordinates.size() == 2) {
            StringBuilder sb = new StringBuilder();
            String latitudeDMS = toDegreesMinutes(coordinates.get(0));
            String longitudeDMS = toDegreesMinutes(coordinates.get(1));

            //纬度
            if (!TextUtils.isEmpty(latitudeDMS) && latitudeDMS.startsWith("-")) {
                // Dropping the minus and prefixing S turns -33.5 into S33°30'0''.
                sb.append("S" + latitudeDMS.replace("-", ""));
            } else {
                sb.append("N" + latitudeDMS);
            }
            sb.append("/");

            //经度
            if (!TextUtils.isEmpty(longitudeDMS) && longitudeDMS.startsWith("-")) {
                sb.append("W" + longitudeDMS.replace("-", ""));
            } else {
                sb.append("E" + longitudeDMS);
            }

            return sb.toString();
        } else {
            return null;
        }


    }
}
