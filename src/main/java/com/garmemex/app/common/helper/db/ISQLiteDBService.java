/*
 * Declares no members, so implementing it adds no methods to a class.
 */
package com.garmemex.app.common.helper.db;

public interface ISQLiteDBService {

}
