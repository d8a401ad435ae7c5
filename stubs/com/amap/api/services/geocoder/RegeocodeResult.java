// Stand-in for AMap's search SDK (com.amap.api.services.geocoder): the result type of a reverse
// lookup. The app only names it in its OnGeocodeSearchListener and never asks for a reverse lookup,
// so none is ever made.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
