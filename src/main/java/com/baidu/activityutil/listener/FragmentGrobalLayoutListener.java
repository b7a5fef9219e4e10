/*
 * Watches one fragment container through global layout callbacks and tells PageChangeUtil when the
 * set of visible fragments inside it changes. The container is identified by the hash code string
 * of the parent view, and each fragment by the hash code string of the fragment itself. The
 * constructor takes a first snapshot. Each layout pass takes a new snapshot, compares it with the
 * last one, reports through addFragment if they differ, and then keeps the new snapshot.
 */
package com.baidu.activityutil.listener;

import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.baidu.activityutil.util.PageChangeUtil;

import java.util.ArrayList;
import java.util.List;

public class FragmentGrobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	public FragmentManager fm;
	private String parentCode;
	private ArrayList<String> currentFragmentCode;
	     
	public FragmentGrobalLayoutListener(FragmentManager fm,String parent) {
		this.fm = fm;
		parentCode = parent;
		currentFragmentCode = getCurrentFragmentCode(parentCode);
	}
	
	
    public ArrayList<String> getCurrentFragmentCode(String parentCode){

		if(fm == null){
			return null;
		}
		ArrayList<String> currentFragmentCode = new ArrayList<>();
	
		List<Fragment> fragments = fm.getFragments();
        for(int i = 0 ; i < fragments.size(); i++){
			Fragment fragment = fragments.get(i);
			// A fragment counts only if its view sits directly under the watched parent and its
			// user-visible hint is set.
			if (fragment != null	&& fragment.getView()!=null                        
                    		    && fragment.getView().getParent() != null
                    		    && String.valueOf(fragment.getView().getParent().hashCode()).equals(parentCode)
				                && fragment.getUserVisibleHint()){
				    currentFragmentCode.add(String.valueOf(fragment.hashCode()));
			}
        }
		return currentFragmentCode;
    }
	
	
    @Override
    public void onGlobalLayout() {
		ArrayList<String> newFragmentCode = getCurrentFragmentCode(parentCode);
        if (compareFragmentList(currentFragmentCode, newFragmentCode)) {
			PageChangeUtil.getInstance().addFragment(false, parentCode ,false ,fm);
		}
		currentFragmentCode = newFragmentCode;
    }

    /**
     * Order is ignored. Different sizes, or any element of listA missing from listB, count as a
     * change. Two empty lists count as unchanged.
     */
    private boolean compareFragmentList(ArrayList<String> listA,ArrayList<String> listB){
            	
		if (listA.size() != listB.size()) {
			return true;
		}
		
		if (listA.isEmpty() || listB.isEmpty()) {
			return false;
		}
		
		for(int i =0 ;i < listA.size(); i++){
			if(!listB.contains(listA.get(i))){
				return true;
			}
		}
    	return false;
    }
}
