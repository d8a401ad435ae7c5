// Stand-in for the Baidu OCR SDK's AccessToken (com.baidu.ocr.sdk.model), which no reachable
// registry serves. The callers only name it as the result type of token init; no OCR service exists
// here to issue one.
package com.baidu.ocr.sdk.model;

public class AccessToken {
}
