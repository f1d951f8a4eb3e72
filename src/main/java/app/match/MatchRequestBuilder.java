/*
 * Builds the byte messages that the match code sends through the desk callback. Each builder fills
 * a new GameState with its own round value, score -1, wins 0, a bonus drawn from the shared
 * GameConfig.SCORE counter, and its parameters in the cards array. It then packs the state with
 * GameUtils.packMessage. MatchPricePool uses buildActionRequest for buying and for the bet
 * multiple.
 */
package app.match;

import app.audio.GameState;
import app.core.GameConfig;
import app.core.GameUtils;

public class MatchRequestBuilder {

    private static MatchRequestBuilder instance = null;

    private MatchRequestBuilder() {
    }

    public synchronized static MatchRequestBuilder getInstance() {
        if (instance == null) {
            instance = new MatchRequestBuilder();
        }
        return instance;
    }


    public byte[] buildActionRequest(byte actionType, int param1, int param2) {
        GameState gameState = new GameState();
        gameState.round = 93;
        gameState.score = -1;
        gameState.wins = 0;
        gameState.bet = 0;

        // SCORE is read and then incremented, so each request uses up one counter value. The value
        // is reduced modulo 65535 and cast to short. Example: counter 40000 stays 40000, which as
        // a short is -25536.
        gameState.bonus = (short) (GameConfig.SCORE++ % 65535);

        // The action type fills the first byte. param1 is written from offset 1 and param2 from
        // offset 5, four bytes later.
        gameState.cards[0] = actionType;

        GameUtils.writeIntLE(gameState.cards, 1, param1);

        GameUtils.writeIntLE(gameState.cards, 5, param2);

        return GameUtils.packMessage(gameState);
    }

    public byte[] buildQueryRequest() {
        GameState gameState = new GameState();

        gameState.round = 95;
        gameState.score = -1;
        gameState.wins = 0;
        gameState.bet = 0;

        gameState.bonus = (short) (GameConfig.SCORE++ % 65535);

        return GameUtils.packMessage(gameState);
    }

    public byte[] buildJoinRequest(int roomId) {
        GameState gameState = new GameState();

        gameState.round = 72;
        gameState.score = -1;
        gameState.wins = 0;
        gameState.bet = 0;

        gameState.bonus = (short) (GameConfig.SCORE++ % 65535);

        GameUtils.writeIntLE(gameState.cards, 0, roomId);

        return GameUtils.packMessage(gameState);
    }

    public byte[] buildLeaveRequest(int roomId) {
        GameState gameState = new GameState();

        gameState.round = 73;
        gameState.score = -1;
        gameState.wins = 0;
        gameState.bet = 0;

        gameState.bonus = (short) (GameConfig.SCORE++ % 65535);

        GameUtils.writeIntLE(gameState.cards, 0, roomId);

        return GameUtils.packMessage(gameState);
    }

    public byte[] buildBetRequest(int betAmount) {
        GameState gameState = new GameState();
        gameState.round = 79;
        gameState.score = -1;
        gameState.wins = 0;
        gameState.bet = 0;

        gameState.bonus = (short) (GameConfig.SCORE++ % 65535);

        GameUtils.writeIntLE(gameState.cards, 0, betAmount);

        return GameUtils.packMessage(gameState);
    }

    public byte[] buildStatusRequest() {
        GameState gameState = new GameState();

        gameState.round = 81;
        gameState.score = -1;
        gameState.wins = 0;
        gameState.bet = 0;

        gameState.bonus = (short) (GameConfig.SCORE++ % 65535);

        return GameUtils.packMessage(gameState);
    }

    public byte[] buildCancelRequest(int cancelId) {

        GameState gameState = new GameState();
        gameState.round = 94;
        gameState.score = -1;
        gameState.wins = 0;

        // This builder reduces modulo 65536, so counter 65535 stays 65535 and casts to -1, where
        // the others give 0. It also leaves bet unset and writes the id with writeIntLowBytes.
        gameState.bonus = (short) (GameConfig.SCORE++ % 65536);

        GameUtils.writeIntLowBytes(gameState.cards, 0, cancelId);

        return GameUtils.packMessage(gameState);
    }
}
