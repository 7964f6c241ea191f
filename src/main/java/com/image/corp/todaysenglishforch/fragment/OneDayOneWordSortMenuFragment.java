/*
 * Sort menu for the one-word list, whose filter choices are split over two radio groups that act
 * as one choice, plus an ascending/descending toggle. onCreateView inflates the layout and, when
 * arguments are given, checks the button for the passed evaluation and sets the toggle.
 * onActivityCreated then wires the close and confirm buttons to the host listener and registers
 * this fragment on both groups, so that checking a button in one group clears the other. Because
 * registration comes only after the initial state is set, that setup does not trigger the
 * cross-clearing.
 */
package com.image.corp.todaysenglishforch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.utils.Constant;

/**
 * 一日一言用のソートメニュー
 */
public class OneDayOneWordSortMenuFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener{
    private RadioGroup radioGroup1;
    private RadioGroup radioGroup2;
    /**
     * Root view kept so the setters can find their buttons before onCreateView returns.
     */
    private View currentView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        currentView = inflater.inflate(R.layout.fragment_one_day_one_word_sort_menu, container, false);

        radioGroup1 = (RadioGroup) currentView.findViewById(R.id.rgSortGroup1);
        radioGroup2 = (RadioGroup) currentView.findViewById(R.id.rgSortGroup2);

        // Without arguments the layout's own checked states stay as they are; with arguments, a
        // missing evaluation key reads as 0 and a missing order as false.
        if (null != bundle) {
            /* Viewに対し、選択済みのラジオボタンを設定 */
            setCheckedOnRadioButton(bundle.getInt(Constant.INTENT_ID_EVALUATION));

            /* Viewに対し、Asc/Decボタンを設定 */
            setSortOrderOnToggleButton(bundle.getBoolean(Constant.INTENT_ID_SORT_ORDER, false));
        }
        return currentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        /* Xボタン */
        ImageButton btnClose = (ImageButton)getActivity().findViewById(R.id.btnClose);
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
        
        /* ラジオボタンのコールバック設定 */
        radioGroup1.setOnCheckedChangeListener(this);
        radioGroup2.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch(checkedId){
        case -1:
            /* チェックが外れた場合(-1)は除外する */
            break;
        default:
            /* callback設定を削除し、もう一つのグループをクリアし、再度callback設定 */
            switch(radioGroup.getId()){
            case R.id.rgSortGroup1:
                // The listener is removed while clearing so that clearCheck does not call back
                // into this method for the other group; it is put back right after.
                radioGroup2.setOnCheckedChangeListener(null);
                radioGroup2.clearCheck();
                radioGroup2.setOnCheckedChangeListener(this);
                break;
            case R.id.rgSortGroup2:
                radioGroup1.setOnCheckedChangeListener(null);
                radioGroup1.clearCheck();
                radioGroup1.setOnCheckedChangeListener(this);
                break;
            default:
                break;
            }
        }
    }

    /**
     * ソートリストで選択済みのメニューをセットします。（遷移してきた場合のみ有効）
     */
    private void setCheckedOnRadioButton(int sortItem){
        int rId;
        switch(sortItem){
        // -1 stands for showing every item and maps to the "all" button; any value with no
        // matching case returns early, leaving both groups untouched.
        case -1:
            rId = R.id.rb_list_all;
            break;
        case Constant.EVALUATION_NEW:
            rId = R.id.rb_list_new;
            break;
        case Constant.EVALUATION_NONE:
            rId = R.id.rb_no_evaluation;
            break;
        case Constant.EVALUATION_GOT_IT:
            rId = R.id.rb_gotit;
            break;
        case Constant.EVALUATION_NOT_QUITE:
            rId = R.id.rb_notquite;
            break;
        case Constant.EVALUATION_DIFFICULT:
            rId = R.id.rb_difficult;
            break;
        case Constant.EVALUATION_LIKE_IT:
            rId = R.id.rb_likeit;
            break;
        default:
            return;
        }
        /* 一度二つのグループともクリア */
        radioGroup1.clearCheck();
        radioGroup2.clearCheck();
        
        /* 選択済みのラジオボタンに対し選択済みとする */
        RadioButton rb = (RadioButton) currentView.findViewById(rId);
        // Checking a button inside a RadioGroup also updates that group's checked ID; when this
        // runs from onCreateView no listener is registered yet, so the other group is not cleared
        // here, which is why both are cleared above.
        rb.setChecked(true);
    }
    
    /**
     * ソート順で選択済みのメニューをセットします。（遷移してきた場合のみ有効）
     */
    private void setSortOrderOnToggleButton(boolean order){
        ToggleButton tb = (ToggleButton) currentView.findViewById(R.id.tbtn_sort_order);
        tb.setChecked(order);
    }
}
