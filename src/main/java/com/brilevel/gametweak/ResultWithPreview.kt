package com.brilevel.gametweak

/** A result paired with its optional preview. */
data class ResultWithPreview(val result: OperationResult, val preview: ResultPreview?)
