/*
 * Sort menu for the column list: it inflates its layout and forwards clicks on the close and
 * confirm buttons to the host activity through the listener the base class stored on attach.
 */
package com.image.corp.todaysenglishforch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.image.corp.todaysenglishforch.R;

/**
 * コラム用のソートメニュー
 */
public class ImranColumnSortMenuFragment extends BaseFragment{
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_imran_column_sort_menu, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        /* Xボタン */
        ImageButton btnClose = (ImageButton)getActivity().findViewById(R.id.btnClose);
        // Buttons are found through the activity, whose view hierarchy contains this fragment's
        // view by now; both handlers pass the clicked view on, so the host tells them apart by its
        // ID.
        btnClose.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                mListener.onFragmentButtonClicked(view);
            }
        });
        /* 決定ボタン */
        ImageButton btnDecided = (ImageButton)getActivity().findViewById(R.id.btnDecided);
        btnDecided.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                mListener.onFragmentButtonClicked(view);
            }
        });
    }
}
