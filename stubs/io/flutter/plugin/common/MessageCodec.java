// Stand-in for Flutter's MessageCodec: the in-process stand-in passes objects as they are and encodes nothing.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
