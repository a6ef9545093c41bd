// Stand-in for the reader SDK's reading and auto-delete modes
// (com.calnovo.sdk.presentation.reader.view.custom.ReadMode / AutoDeleteMode).
package com.calnovo.sdk.presentation.reader.view.custom

enum class ReadMode { PDF, TEXT }

enum class AutoDeleteMode(val days: Int) { NEVER(0), WEEK(7), MONTH(30) }
