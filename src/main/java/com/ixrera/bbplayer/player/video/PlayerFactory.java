/*
 * Chooses and builds players. getPlayerType returns an explicitly set type or, when the type is
 * UNKNOW, WONDER_PLAYER on a supported CPU and SYSTEM_PLAYER otherwise. createPlayer wraps the
 * chosen type in a MediaPlayerImpl.
 */
package com.ixrera.bbplayer.player.video;

import com.ixrera.bbplayer.player.video.MediaPlayerApi.PlayerType;
import com.ixrera.bbplayer.player.video.MediaPlayerApi.StreamType;
import com.tencent.common.utils.CpuInfoUtils;

public class PlayerFactory
{

    private PlayerType playerType = PlayerType.UNKNOW;
    private StreamType playerConfig;

    public PlayerType getPlayerType()
    {
        PlayerType type = playerType;

        if (type == PlayerType.UNKNOW)
        {
            if (isTypeAvailable(PlayerType.WONDER_PLAYER))
                type = resolveWonderType(playerConfig);
            else
                type = PlayerType.SYSTEM_PLAYER;
        }

        return type;
    }

    /**
     * SYSTEM_PLAYER is always available and WONDER_PLAYER only on a supported CPU; any other type
     * never is.
     */
    public boolean isTypeAvailable(PlayerType type)
    {
        return (type == PlayerType.WONDER_PLAYER) ? isWonderSupported()
                : type == PlayerType.SYSTEM_PLAYER;
    }

    /**
     * Returns WONDER_PLAYER whatever the stream config is.
     */
    static private PlayerType resolveWonderType(StreamType url)
    {
        return PlayerType.WONDER_PLAYER;
    }

    public void setPlayerConfig(StreamType playerConfig)
    {
        this.playerConfig = playerConfig;
    }

    public void setPlayerType(PlayerType playerType)
    {
        this.playerType = playerType;
    }

    public static boolean isWonderSupported()
    {
        return CpuInfoUtils.isSupportedCPU() ;
    }

    /**
     * Returns null for a type other than SYSTEM_PLAYER or WONDER_PLAYER, or when the constructor
     * throws. Both types go through the same constructor, which itself builds a system player when
     * the CPU is unsupported or SYSTEM_PLAYER is asked for.
     */
    public static MediaPlayerApi createPlayer(PlayerType type,
            int scrType, int decodeType, Object playerCallback)
    {
        MediaPlayerImpl mp = null;
        try
        {
            if (type == PlayerType.SYSTEM_PLAYER)
            {
                mp = new MediaPlayerImpl(type, playerCallback);
            }
            else if (type == PlayerType.WONDER_PLAYER)
            {
                mp = new MediaPlayerImpl(type, playerCallback);
            }
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
        }

        return mp;
    }
}
