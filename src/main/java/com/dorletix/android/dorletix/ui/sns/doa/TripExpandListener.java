package com.dorletix.android.dorletix.ui.sns.doa;

/**
 * expand and collapse trip doa model
 */
public interface TripExpandListener {
	/**
	 * Inserts the group's children right after the group row.
	 */
	void expand(DoaListItem groupData);
	/**
	 * Removes the group's shown children, leaving the group row itself.
	 */
	void collapse(DoaListItem groupData);
}
