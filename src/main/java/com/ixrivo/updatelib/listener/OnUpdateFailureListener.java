/*
 * Receives each error passed to XUpdate.onUpdateError, including no-new-version.
 */
package com.ixrivo.updatelib.listener;

import com.ixrivo.updatelib.entity.UpdateError;

public interface OnUpdateFailureListener {
    void onFailure(UpdateError error);
}
