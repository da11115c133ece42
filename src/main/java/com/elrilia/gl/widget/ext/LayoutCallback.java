package com.elrilia.gl.widget.ext;

import com.elrilia.component.LayoutListener;

/**
 * Layout listener handed to a folder icon, told when the folder view has been laid out.
 */
public interface LayoutCallback extends LayoutListener {
}
