/*
 * Shows a dialog that pages through every frame in AppConstant.FRAME, starting at the index given
 * to the constructor, with a page indicator linked to the pager. Building the object shows the
 * dialog at once. Done reports the page currently showing to the listener and dismisses the
 * dialog. The dialog is cancelable, and cancelling it through back or an outside tap gives no
 * callback, so the caller keeps its old frame.
 */
package com.km.lovecouplelwp;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.km.lovecouplelwp.Utils.AppConstant;
import com.km.lovecouplelwp.adapter.AdapterPager;
import com.km.lovecouplelwp.listener.OnFrameAddedListener;
import com.viewpagerindicator.PageIndicator;

public class ChooseFrameDialog {

    public Dialog mDialog;
    private Context mContext;
    private OnFrameAddedListener mFrameAddedListener;
    private ViewPager mPager;
    private PageIndicator mIndicator;

    public ChooseFrameDialog(Context context, OnFrameAddedListener frameAddedListener, int currentPos) {
        mContext = context;
        mFrameAddedListener = frameAddedListener;
        init(currentPos);
    }

    private void init(int selectedFrame) {
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.layout_dialog_frame);
        mDialog.setCancelable(true);
        mPager = mDialog.findViewById(R.id.pager);

        AdapterPager adapter = new AdapterPager(
                mContext, AppConstant.FRAME);
        mPager.setAdapter(adapter);
        // The pager must have its adapter before the current item is set, or the starting index
        // would not apply.
        mPager.setCurrentItem(selectedFrame);
        mIndicator = mDialog.findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);

        Button buttonDone = mDialog.findViewById(R.id.buttonBackgroundDone);
        buttonDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mFrameAddedListener.onFrameAdded(mPager.getCurrentItem());
                mDialog.dismiss();
            }
        });
        mDialog.show();

    }

}
