/*
 * Model role of the QR scan contract; it adds no members.
 */
package com.ixrivo.community.common.qr.model;

import com.ixrivo.community.common.qr.contract.QrScanContract;

public class QrScanModel implements QrScanContract.Model {
}
