/*
 * Public class with no declared members, built through the default constructor.
 */
package com.selnelio.tools.http.multipart.upload;

public class Uploader {
}
