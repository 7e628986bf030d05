package zyxd.ycm.live.web;

/**
 * The customer-service H5 page (AppUtil.startCustomerWeb): the app's web page under its own name,
 * which AppUtil's page filter tells apart from the others.
 */
public class CustomerWeb extends MyWebPage {
}
