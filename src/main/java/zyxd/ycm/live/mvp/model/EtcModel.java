/*
 * Declares a final model that adds no members of its own to BaseModel.
 */
package zyxd.ycm.live.mvp.model;

import com.jaltavel.baselibrary.base.BaseModel;

public final class EtcModel extends BaseModel {
}
