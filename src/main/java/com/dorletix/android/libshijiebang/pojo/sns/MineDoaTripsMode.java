/*
 * Groups a trip's id and title with its list of ShareTripDOAMode day entries. The plain getters
 * and setters store and return the given references without copying them.
 */
package com.dorletix.android.libshijiebang.pojo.sns;

import java.util.List;

public class MineDoaTripsMode {
    private int tid;
    private String tripTitle;
    private List<ShareTripDOAMode> doas;

    public List<ShareTripDOAMode> getDoas() {
        return doas;
    }

    public int getTid() {
        return tid;
    }

    public String getTripTitle() {
        return tripTitle;
    }

    public void setDoas(List<ShareTripDOAMode> doas) {
        this.doas = doas;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setTripTitle(String tripTitle) {
        this.tripTitle = tripTitle;
    }
}
