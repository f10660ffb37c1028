package app.buffer

import okio.Buffer
import okio.Options
import okio.Segment

/** Lowercase hexadecimal digits as ASCII bytes. */
@JvmField
internal val HEX_DIGITS: ByteArray = "0123456789abcdef".toByteArray()

/**
 * Walks the trie of [options] over the buffered bytes without consuming them. Returns the index of
 * the matched option, the last matched prefix index when the bytes diverge, or -2 when
 * [selectTruncated] is set and the buffer runs out first.
 */
internal fun Buffer.select(
  options: Options,
  selectTruncated: Boolean,
): Int {
  val head = this.head ?: return if (selectTruncated) -2 else -1

  var s: Segment? = head
  var pos = head.pos
  var limit = head.limit

  var data = head.data

  val trie = options.trie
  var triePos = 0
  var prefixIndex = -1

  scanOrSelect@ while (true) {
    // Each node starts with a header of two entries: the node value, then a prefix option index,
    // or -1 if there is none.
    val node = trie[triePos++]

    val prefixIndexCheck = trie[triePos++]
    if (prefixIndexCheck != -1) {
      prefixIndex = prefixIndexCheck
    }

    // This is checked after the prefix index is read, so an exhausted buffer still reports a
    // prefix that matched at this node.
    if (s == null) break

    var selected = -1
    // A negative node scans -node literal bytes; a positive node selects among node candidate
    // bytes.
    if (node < 0) {
      // Scan logic
      val trieLimit = triePos + -node

      while (true) {
        // The byte is masked to 0..255 so it compares equal to the unsigned trie entries.
        val byte = data[pos++].toInt() and 0xff
        if (byte != trie[triePos++]) return prefixIndex

        val scanTerminates = triePos == trieLimit

        if (pos == limit) {
          s = s!!.next
          pos = s!!.pos
          limit = s.limit
          data = s.data

          // The segment list is circular, so returning to head means every buffered byte has been
          // read.
          if (s === head) {
             if (scanTerminates) s = null // Terminal
             else break@scanOrSelect // Exhausted
          }
        }

        if (scanTerminates) {
          selected = trie[triePos]
          break // Terminal
        }
      }
    } else {
      // Select logic
      val selectLimit = triePos + node

      val byte = data[pos++].toInt() and 0xff

      while (true) {
        if (triePos == selectLimit) return prefixIndex // No options match

        if (byte == trie[triePos]) {
          // Successor entries sit node places after their candidate bytes.
          selected = trie[triePos + node]
          break
        }
        triePos++
      }

      if (pos == limit) {
        s = s!!.next
        pos = s!!.pos
        limit = s.limit
        data = s.data
        if (s === head) s = null
      }
    }

    // A non-negative value is an option index; a negative one is the negated trie position of the
    // next node.
    if (selected >= 0) return selected
    triePos = -selected
  }

  // Termination check for exhausted buffer
  return if (selectTruncated) -2 else prefixIndex
}

/**
 * Returns true if the bytes starting at [segmentPos], continuing into the following segments,
 * equal `bytes[1 until bytesLimit]`.
 */
internal fun Segment.rangeEquals(segmentPos: Int, bytes: ByteArray, bytesLimit: Int): Boolean {
  var s: Segment = this
  var pos = segmentPos
  var limit = this.limit
  var data = this.data

  // Index 0 is never compared here.
  var i = 1
  while (i < bytesLimit) {
    if (pos == limit) {
      s = s.next!!
      data = s.data
      pos = s.pos
      limit = s.limit
    }

    if (data[pos] != bytes[i]) {
      return false
    }

    i++
    pos++
  }

  return true
}

/**
 * Reads the line whose newline is at index [limit], dropping a trailing `\r`, and consumes the
 * line break as well.
 */
internal fun Buffer.readUtf8LineStrict(limit: Long): String {
  // The limit > 0 check avoids reading index -1. For "ab\r\n" with limit 3, this reads "ab" and
  // skips 2 bytes.
  if (limit > 0L && this[limit - 1] == '\r'.code.toByte()) {
    // Read everything until '\r\n', which is 2 bytes.
    val result = readUtf8(limit - 1L)
    skip(2L)
    return result
  } else {
    // Read everything until '\n', which is 1 byte.
    val result = readUtf8(limit)
    skip(1L)
    return result
  }
}
