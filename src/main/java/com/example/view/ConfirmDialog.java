/*
 * Builds a password prompt from dialog_confirm with a confirm button, a close image and two
 * underlined text links. The Builder stores up to four listeners, and create() wires each view
 * only when its listener was set. The confirm click copies the trimmed password into the builder
 * before calling back, so the listener can read it with getPw(). The ifonkey flag given at
 * construction decides whether the back key is swallowed.
 */
package com.example.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;

public class ConfirmDialog extends Dialog {
	 public ConfirmDialog(Context context) {
			super(context);
		}
	  
		public ConfirmDialog(Context context, int theme) {
			super(context, theme);
		}

		public static class Builder {
				private Context context;
			    private DialogInterface.OnClickListener positiveButtonClickListener,negativeButtonClickListener,forgentClickListener,noPassListener;
			    private EditText et_pw;
			    private String pw;
			    /**
			     * When true, a plain back press is consumed; the only constructor always
			     * overwrites this default.
			     */
			    private boolean ifonkey=true;
			    public Builder(Context context,boolean ifonkey) {
			        this.context = context;
			        this.ifonkey=ifonkey;
			    }
			    
			    /**
			     * Null until the confirm button is pressed. After that it holds the text from the
			     * last press with spaces trimmed at both ends, so "  abc " gives "abc".
			     */
			    public String getPw() {
					return pw;
				}
			    
			    
			    public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
			    	this.positiveButtonClickListener = listener;
			        return this;
			    }
			 
			    public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
			    	this.negativeButtonClickListener = listener;
			        return this;
			    }
			    
			    public Builder setForgentClickListener(DialogInterface.OnClickListener listener) {
			    	this.forgentClickListener = listener;
					return this;
				}
			    /**
			     * Sets the listener for the no_pass text view.
			     */
			    public Builder setPassword(DialogInterface.OnClickListener listener) {
			    	this.noPassListener = listener;
					return this;
				}
			    
			    public CustomDialog create() {
			        LayoutInflater inflater = (LayoutInflater) context
			                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			        // instantiate the dialog with the custom Theme
			        final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			        // Outside touches never cancel; back handling depends on ifonkey.
			        dialog.setCanceledOnTouchOutside(false);
			        dialog.setOnKeyListener(keylistener);
			        View layout = inflater.inflate(R.layout.dialog_confirm, null);
			        dialog.addContentView(layout, new ViewGroup.LayoutParams(
			                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			         et_pw=(EditText)layout.findViewById(R.id.et_pw);
			        // Each wiring block is skipped when its listener is null, leaving that view
			        // without a click handler.
			        if (positiveButtonClickListener != null) {
			            ((Button) layout.findViewById(R.id.positiveButton))
			                    .setOnClickListener(new View.OnClickListener() {
			                        public void onClick(View v) {
			                            pw=et_pw.getText().toString().trim();
			                        	positiveButtonClickListener.onClick(
			                                    dialog,
			                                    DialogInterface.BUTTON_POSITIVE);
			                        }
			                    });
			        }
			        if (negativeButtonClickListener != null) {
			            ((ImageView) layout.findViewById(R.id.negativeButton))
			                    .setOnClickListener(new View.OnClickListener() {
			                        public void onClick(View v) {
			                        	negativeButtonClickListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
			                       }
			                    });
			        }
			        // Both links report BUTTON_POSITIVE, the same as confirm, so a listener shared
			        // among them cannot tell them apart by the which argument.
			        if (forgentClickListener != null) {
			            ((TextView) layout.findViewById(R.id.tv_forgget))
			                    .setOnClickListener(new View.OnClickListener() {
			                        public void onClick(View v) {
			                        	forgentClickListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
			                       }
			                    });
			        }
			        if (noPassListener != null) {
			            ((TextView) layout.findViewById(R.id.no_pass))
			                    .setOnClickListener(new View.OnClickListener() {
			                        public void onClick(View v) {
			                        	noPassListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
			                       }
			                    });
			        }
			        ((TextView) layout.findViewById(R.id.tv_forgget)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
			        ((TextView) layout.findViewById(R.id.no_pass)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
			        return dialog;
			    }
			    
			    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// With ifonkey true, a back press without repeat is consumed and the
						// dialog stays. With ifonkey false, every key returns false and back
						// follows the dialog's default handling.
						if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0&&ifonkey) {  
			            	 return true;  
			             }  
			            	return false;
					}
				};
		}
}
