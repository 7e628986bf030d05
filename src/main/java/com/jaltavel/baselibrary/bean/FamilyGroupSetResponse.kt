package com.jaltavel.baselibrary.bean

/**
 * A family's settings page (familyGroupSetting): what the user may change (the can* flags), the
 * current switches and join requirements, and the review state of the last name, publicity, icon and
 * notice changes (0 = still in review). The settings screens edit a cached copy and save it when the
 * server accepts the change, so the editable values are var; an empty one is the default.
 */
data class FamilyGroupSetResponse(
    var applyNum: Int = 0,
    var canAuditApply: Boolean = false,
    var canBanSpeak: Boolean = false,
    var canChangeApplyRequire: Boolean = false,
    var canChangeFamilyIcon: Boolean = false,
    var canChangeFamilyName: Boolean = false,
    var canChangeFamilyNotice: Boolean = false,
    var canChangeFamilyPublicize: Boolean = false,
    var canDissolveFamily: Boolean = false,
    var canOpenFamily: Boolean = false,
    var canVisitorSpeak: Boolean = false,
    var isOpenVisit: Boolean = false,
    var familyReportUrl: String = "",
    var icon: String = "",
    var lastNameApproveStatus: Int = -1,
    var lastPublicizeApproveStatus: Int = -1,
    var lastIconApproveStatus: Int = -1,
    var lastNoticeApproveStatus: Int = -1,
    var applyType: Int = 0,
    var isRemitAudit: Int = 0,
    var wealthLev: Int = 0,
    var charmLev: Int = 0,
    var name: String = "",
    var publicize: String = "",
    var notice: String = "",
)
