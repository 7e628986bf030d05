package com.jaltavel.baselibrary.bean

/**
 * Answer to a contact-details invitation (askContactDetails); the callers read only its code and
 * message, which the HttpResult around it carries.
 */
class ContactInviteRespond
