/*
 * OK handler for the grid size dialog: turns both seek positions back into counts, sets grid model
 * 3 for the current orientation, stores the counts and closes confirmDialog.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.view.View;

class GridSizeOkClickListener
  implements View.OnClickListener
{
  final GridSizeDialog dialog;

  GridSizeOkClickListener(GridSizeDialog paramDialog)
  {
    dialog = paramDialog;
  }

  @Override
  public void onClick(View paramView)
  {
    int i = dialog.activity.fromSeekProgress(dialog.activity.rowSeekBar.getProgress());
    int j = dialog.activity.fromSeekProgress(dialog.activity.columnSeekBar.getProgress());
    boolean bool = dialog.activity.isLandscape();
	// Updating the activity's field means a later back press in GridSizeBackDialog restores model
	// 3 for this orientation.
	if (bool)
	{
      dialog.activity.landscapeRowColumn = 3;
    }
    else{
    	dialog.activity.portraitRowColumn = 3;
    	}
    dialog.activity.layoutSettings.setGridModel(3, bool, false);
    dialog.activity.layoutSettings.setRowAndColumn(i, j, bool, true);
    dialog.activity.confirmDialog.dismiss();
  }
}
