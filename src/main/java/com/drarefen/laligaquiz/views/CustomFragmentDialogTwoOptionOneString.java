/*
 * A dialog fragment that shows a title and a description with cancel and accept buttons, and sends
 * clicks on both buttons to one listener. The fields are filled through setters and read once in
 * onCreateView, so the caller sets them before the dialog is shown.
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
 * Custom fragment created to improve the view
 * of the dialogs with one text, normally used for alerts.
 *
 */
public class CustomFragmentDialogTwoOptionOneString extends DialogFragment {
	String description;	
	View.OnClickListener listener;
	int idClueType;
    /**
     * Both setTitulos and setTitulo write this value; it is shown in the clueTitle view.
     */
    private String titulo;

    public void setDescription(String description) {
		this.description = description;
	}

	public void setTitulos(String titulo) {
		this.titulo = titulo;
	}

	public void setListener(CustomFragmentDialogTwoOptionOneString dialog, View.OnClickListener dialogTwoOptions) {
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

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getDescription() {
		return description;
	}

	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Attached to container when container is non-null, because of the two-argument inflate.
		View view = inflater.inflate(R.layout.fragment_two_options_one_string, container);
		((TextView)view.findViewById(R.id.clueTitle)).setText(titulo);
		((TextView)view.findViewById(R.id.clueDescription)).setText(description);	
				
		((Button)view.findViewById(R.id.cancelOneString)).setOnClickListener(listener);		
		((Button)view.findViewById(R.id.aceptarOneString)).setOnClickListener(listener);      
		// Swaps the default dialog frame for a custom background and drops the title bar before
		// the dialog's content is set.
		getDialog().getWindow()
		.setBackgroundDrawable(getResources().getDrawable(R.drawable.alert_dialog_bg));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		return view;
	}

    public void setIdItem(int index) {
    }

}
