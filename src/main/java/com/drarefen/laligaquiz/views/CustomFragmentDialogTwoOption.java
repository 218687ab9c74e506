/*
 * A dialog fragment that shows one description text and two buttons, buy and not-buy, and sends
 * clicks on both to a single listener supplied by the caller. The setters only store values in
 * fields, and onCreateView reads them once, so they must all be called before the dialog's view is
 * created. The buy button carries the clue type and the item id as view tags, so the shared
 * listener can read them back from the clicked view.
 */
package com.drarefen.laligaquiz.views;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.drarefen.laligaquiz.R;

/**
 * Custom DialogFragment with 2 options, can be used if we have a message and 2 buttons
 *
 */
public class CustomFragmentDialogTwoOption extends DialogFragment {
	/**
	 * Read only once, when onCreateView puts it into the clueDescription view.
	 */
	String description;
	String coste;
	/**
	 * Shared by both buttons, so the handler must tell them apart by the clicked view's id.
	 */
	View.OnClickListener listener;
	/**
	 * Both setIdClueTypeTag and setIdClueType write this value; it ends up as the
	 * purchase_clue_type tag on the buy button.
	 */
	int idClueType;
    private int itemId;



    /*----------------SETTERS AND GETERS---------------------*/
	
	public void setCoste(String coste) {
		this.coste = coste;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setListener(CustomFragmentDialogTwoOption dialog, View.OnClickListener dialogTwoOptions) {
		this.listener = dialogTwoOptions;
	}
	
	public void setIdClueTypeTag(int id){
		this.idClueType = id;		
	}


	public View.OnClickListener getListener() {
		return listener;
	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public int getIdClueType() {
		return idClueType;
	}

	public void setIdClueType(int idClueType) {
		this.idClueType = idClueType;
	}

	public String getDescription() {
		return description;
	}

	public String getCoste() {
		return coste;
	}

    /*----------------------------------------------------------*/

    /**
     * Creates the view for the fragment
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return the view for the fragment
     */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The two-argument inflate attaches the view to container whenever container is non-null.
		View view = inflater.inflate(R.layout.fragment_buy_clue_type, container);
		((TextView)view.findViewById(R.id.clueDescription)).setText(description);
				
		((Button)view.findViewById(R.id.buyClue)).setOnClickListener(listener);
		((Button)view.findViewById(R.id.buyClue)).setTag(R.id.purchase_clue_type, idClueType);				
		((Button)view.findViewById(R.id.buyClue)).setTag(R.id.purchase_item_id, itemId);				
		((Button)view.findViewById(R.id.notBuyClue)).setOnClickListener(listener);   
		// Both calls run before the dialog's content is set from the returned view, which
		// requestWindowFeature needs.
		getDialog().getWindow()
		.setBackgroundDrawable(getResources().getDrawable(R.drawable.alert_dialog_bg));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		return view;
	}

    /**
     * Must be set before the view is created, since it is copied into the purchase_item_id tag
     * only then.
     */
    public void setIdItem(int idItem){
        this.itemId = idItem;
    }

}
