/*
 * Callback of HighLightVideoAgent.downloadMaterial; the base agent never calls it.
 */
package com.lannorio.screenrecord;

public interface IDownloadMaterialCallback {
}
