/*
 * Stands in for the ffmpeg builds (ffmpeg_neon, ffmpeg_v7vfp, ffmpeg_v6, ffmpeg_x86sse3) that
 * WonderPlayerBackend_Test loads by CPU type before wonderplayer_common. They are not in the
 * tree; the decoder stand-in (wonderplayer.c) decodes nothing, so these libraries are empty.
 */
