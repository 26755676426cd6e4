/*
 * Declares an empty support-library fragment with no views or behaviour.
 */
package com.braratro.yunyacommunity.fragment;

import android.support.v4.app.Fragment;

public class CommunityFollowFragment extends Fragment {

}
