package com.ixrivo.community.common.bean;

import com.ixrivo.baselib.BaseResult;

/**
 * Answer of the voice command query (control-service getVoiceCommand); no field of its data is
 * read in the app.
 */
public class VoiceCommandResult extends BaseResult {
}
