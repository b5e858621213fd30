/*
 * Adds three overlay views to a DynamicBox from the mehdi.sakout.dynamicbox library: an empty
 * view, a loading view and an error view, each registered under a string key. The constructors
 * pass the target view or layout id to DynamicBox, then inflate and register the three overlays.
 * The show methods set the overlay's title text when it has one, then switch to that overlay by
 * the same key. Clicks on the empty image and the retry button go to whichever listener is set
 * when the click happens, so listeners can be set at any time after construction.
 */
package com.evvilio.linkinglive.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.listeners.OnDynamicBoxEmptyListener;
import com.evvilio.linkinglive.base.listeners.OnDynamicBoxErrorListener;

import mehdi.sakout.dynamicbox.DynamicBox;

/**
 * 自定义的DynamicBox
 */


public class CustomDynamicBox extends DynamicBox {
	OnDynamicBoxErrorListener  mErrorListener;
	OnDynamicBoxEmptyListener  mEmptyListener;
	
    /**
     * These keys must match between addCustomView in initEmptyView and showCustomView in the show
     * methods; a mismatch would leave the overlay unshown.
     */
    private static final String EMPTY = "empty";
    private static final String LOADING = "loading";
    private static final String ERROR = "error";

    private Context context;

    private TextView emptyTitle;
    private TextView exceptionTitle;

    public CustomDynamicBox(Context context, View view) {
        super(context, view);
        this.context = context;
        initEmptyView(context);
    }

    public CustomDynamicBox(Context context, int layoutId) {
        super(context, layoutId);
        this.context = context;
        initEmptyView(context);
    }

    private void initEmptyView(Context context){
        // Inflated with no parent; addCustomView hands the view to DynamicBox, which places it
        // over the target.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_data, null, false);
        emptyTitle = emptyView.findViewById(R.id.title);
        emptyView.findViewById(R.id.imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Without this check, a click before setOnEmptyListenter is called would throw;
            	// the click is simply ignored.
            	if(mEmptyListener !=null){
            		mEmptyListener.onClick(view);
            	}
            }
        });
        addCustomView(emptyView, EMPTY);

        View loadingView = LayoutInflater.from(context).inflate(R.layout.layout_loading_data, null, false);
        addCustomView(loadingView, LOADING);

        View errorView = LayoutInflater.from(context).inflate(R.layout.layout_error_data, null, false);
        exceptionTitle = errorView.findViewById(R.id.exceptionTitle);
        errorView.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Retry clicks do nothing until setOnErrorListener has been called.
            	if(mErrorListener !=null){
            		mErrorListener.onClick(view);
            	}
            }
        });
        addCustomView(errorView, ERROR);
    }

    public void showEmptyLayout() {
        // Falls back to the empty_data string resource, then uses the overload to set the title
        // and show the view.
        showEmptyLayout(context.getResources().getString(R.string.empty_data));
    }

    public void showEmptyLayout(String title) {
        emptyTitle.setText(title);
        showCustomView(EMPTY);
    }

    public void showExceptionLayout() {
        showExceptionLayout(context.getResources().getString(R.string.exception_error));
    }

    public void showExceptionLayout(String title) {
        exceptionTitle.setText(title);
        showCustomView(ERROR);
    }

    /**
     * The loading layout has no title, so nothing is set before it is shown.
     */
    public void showLoadingLayout() {
        showCustomView(LOADING);
    }

    /**
     * Replaces any earlier listener; passing null turns the image click off again.
     */
    public void setOnEmptyListenter(OnDynamicBoxEmptyListener listenter) {
        mEmptyListener = listenter;
    }

    public void setOnErrorListener(OnDynamicBoxErrorListener listener) {
        mErrorListener = listener;
    }
}
