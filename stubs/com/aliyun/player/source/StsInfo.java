/* Stand-in for the Aliyun player's StsInfo: the temporary credentials a player source is opened with. */
package com.aliyun.player.source;

public class StsInfo {
}
