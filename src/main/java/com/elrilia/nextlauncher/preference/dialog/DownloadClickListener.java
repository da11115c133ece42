/*
 * Handles a language row's download button. It checks that row's radio, builds a package name from
 * the row's language code and passes it to AppUtils.gotoMarketDetailsIfOnline, then dismisses the
 * dialog.
 */
package com.elrilia.nextlauncher.preference.dialog;

import android.view.View;

import com.elrilia.util.AppUtils;

class DownloadClickListener implements View.OnClickListener {
    final SingleChoiceAdapter adapter;
		final ViewHolder holder;
		final int position;

		DownloadClickListener(SingleChoiceAdapter singlechoiceadapter, ViewHolder viewholder, int i) {
            adapter = singlechoiceadapter;
			holder = viewholder;
			position = i;
		}

		@Override
		public void onClick(View v) {
			holder.radio.setChecked(true);

			// The package name is the fixed prefix followed by the code; String.valueOf turns a
			// null code into "null" instead of throwing.
			String packageName = "com.elrilia.nextlauncher.langpack." + String.valueOf(adapter.dialog.languageCodes[position]);

			AppUtils.gotoMarketDetailsIfOnline(adapter.dialog.context, packageName);

			adapter.dialog.dismiss();
		}
}
