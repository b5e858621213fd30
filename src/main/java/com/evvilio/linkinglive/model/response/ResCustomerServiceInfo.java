/*
 * Declares a response type with no fields, methods or state.
 */
package com.evvilio.linkinglive.model.response;

public class ResCustomerServiceInfo {
}
