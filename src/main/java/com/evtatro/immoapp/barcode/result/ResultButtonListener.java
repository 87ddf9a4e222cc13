/*
 * Forwards a click to the result handler, passing this button's fixed index together with whatever
 * text the EditText holds at the moment of the click.
 */
package com.evtatro.immoapp.barcode.result;

import android.view.View;
import android.widget.EditText;

public final class ResultButtonListener implements View.OnClickListener {
  private final ResultHandler resultHandler;
  private final int index;
  private final EditText editText;

  public ResultButtonListener(ResultHandler resultHandler, int index, EditText editText) {
    this.resultHandler = resultHandler;
    this.index = index;
    this.editText = editText;
  }

  @Override
  public void onClick(View view) {
    resultHandler.handleButtonPress(index, editText.getText().toString());
  }

}
