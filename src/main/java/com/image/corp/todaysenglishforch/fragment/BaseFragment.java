/*
 * Base fragment for the sort menus: on attach it stores the host activity as the button listener
 * that subclasses forward clicks to, and it replaces the open and close fragment transitions with
 * the sort menu slide animators.
 */
package com.image.corp.todaysenglishforch.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;

import com.image.corp.todaysenglishforch.R;

/**
 * 基底Fragmentクラス
 * 他の特殊動作が必要なFragmentの基底クラスとなります。
 */
public class BaseFragment extends Fragment{
    /**
     * Set in onAttach to the host activity; subclasses call it from their click handlers.
     */
    protected OnFragmentButtonListener mListener;
    public static interface OnFragmentButtonListener {
        public void onFragmentButtonClicked(View view);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must implement the listener; any other activity fails attachment with a
        // ClassCastException.
        if(activity instanceof OnFragmentButtonListener){
            mListener = (OnFragmentButtonListener)activity;
        }else{
            throw new ClassCastException("ClassCastException");
        }
    }
    
    /* 
     * アニメーションのオーバーライド
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim)
    {
        final Animator ret;

        // Only the open and close transitions set on the transaction get the custom animators; any
        // other transit value, including none, falls back to the default.
        if (FragmentTransaction.TRANSIT_FRAGMENT_OPEN == transit) {
            ret = AnimatorInflater.loadAnimator(getActivity(), R.animator.sort_menu_in);
        } else if (FragmentTransaction.TRANSIT_FRAGMENT_CLOSE == transit) {
            ret = AnimatorInflater.loadAnimator(getActivity(), R.animator.sort_menu_out);
        } else {
            ret = super.onCreateAnimator(transit, enter, nextAnim);
        }
        return ret;
    }
}
