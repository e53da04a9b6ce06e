/**
 * Drives the sprite in `player` through the states in player.phase2, reacting to the Player2 in
 * `enemy`. Every timer counts update ticks.
 */
public class EnemyAi {
    public CharacterSprite player;
    private int idleTimer;
    private int strikeTimer;
    private int recoverTimer;
    private int waitTimer;

    private int attackRange;
    private int facing = 1;
    private int stance = 1;
    private int pauseTimer;
    private Player2 enemy;

    private boolean hitFlag;

    public EnemyAi(CharacterSprite player, Player2 e) {
        this.player = player;
        this.enemy = e;
        // Each timer is a sequence length in ticks times a factor from frameSizes. For example, a
        // 4-frame sequence at duration 3 with factor 2 gives 24. A sequence at or past the sheet's
        // limit has length 0, so its timer starts expired.
        this.idleTimer = player.sprite.sequenceLength(2) * player.frameSizes[2];
        this.strikeTimer = player.sprite.sequenceLength(0) * player.frameSizes[3];
        this.recoverTimer = player.sprite.sequenceLength(3) * player.frameSizes[4];
        this.waitTimer = player.frameSizes[5];
        this.attackRange = player.frameSizes[6];
        this.pauseTimer = player.sprite.sequenceLength(1);
    }

    public void update() {
        // State 0 waits for the enemy to come near. 1 is the hub, 2 follows a strike, 3 is
        // recovery after a hit and 4 steers toward a target. 5 holds while dialogState is 3.
        switch (player.phase2) {
            case 0:
                if (Collision.isNear(enemy, player, 300, 300)) {
                    player.phase2 = 1;
                }
                // Re-read every tick in state 0, so facing and stance follow frameSizes[7] until
                // the sprite leaves that state.
                setStance();
                break;
            case 1:
                // When close enough, waitTimer is spent first, then the sprite switches to 2 with
                // fresh strike and pause timers. waitTimer is refilled only when state 2 ends.
                if (Collision.isApproaching(enemy, player, attackRange, 8)) {
                    if (waitTimer <= 0) {
                        player.phase2 = 2;
                        strikeTimer = ((CharacterSprite) player).sprite.sequenceLength(0) * player.frameSizes[3];
                        pauseTimer = ((CharacterSprite) player).sprite.sequenceLength(1);
                    } else {
                        waitTimer--;
                    }

                } else if (idleTimer < 0) {
                    // The target is chosen once on entry to state 4, not on every tick of
                    // steering.
                    setTargetPosition();
                    player.phase2 = 4;
                    strikeTimer = ((CharacterSprite) player).sprite.sequenceLength(0) * player.frameSizes[3];
                    pauseTimer = ((CharacterSprite) player).sprite.sequenceLength(1);
                } else {
                    idleTimer--;
                }
                player.phase = 0;
                break;
            case 2:
                // pauseTimer has no frameSizes factor, unlike the other timers.
                if (pauseTimer <= 0) {
                    player.phase2 = 1;
                    idleTimer = ((CharacterSprite) player).sprite.sequenceLength(2) * player.frameSizes[2];
                    waitTimer = player.frameSizes[5];
                } else {
                    pauseTimer--;
                }

                break;
            case 3:
                // Same below-zero exit as idleTimer. moveState is held at -1 on every recovery
                // tick.
                if (recoverTimer < 0) {
                    recoverTimer = ((CharacterSprite) player).sprite.sequenceLength(3) * player.frameSizes[4];
                    player.phase2 = 1;
                } else {
                    recoverTimer--;
                    player.moveState = -1;
                }

                break;
            case 4:
                steerToward();
                if (strikeTimer < 0) {
                    player.phase2 = 1;
                    idleTimer = ((CharacterSprite) player).sprite.sequenceLength(2) * player.frameSizes[2];
                } else {
                    strikeTimer--;
                    if (GameResources.gameStep % 153 == 0) {
                    }
                }

                // Refilled on every steering tick, so a strike that think() starts during state 4
                // begins with a full pause.
                pauseTimer = ((CharacterSprite) player).sprite.sequenceLength(1);
                break;
            case 5:
                if (GameResources.dialogState != 3) {
                    player.phase2 = 1;
                }
        }
    }

    /**
     * Values outside 1 to 4 leave the previous facing and stance, which start at 1.
     */
    private void setStance() {
        switch (player.frameSizes[7]) {
            case 1:
                facing = 1;
                stance = 1;
                break;
            case 2:
                facing = 3;
                stance = 1;
                break;
            case 3:
                facing = 2;
                stance = 1;
                break;
            case 4:
                facing = 1;
                stance = 2;
        }
    }

    private void steerToward() {
        // Steers only while screenY lies strictly between bandTop and bandBottom. Otherwise
        // moveState is left alone.
        if (player.screenY < GameResources.bandBottom && player.screenY > GameResources.bandTop) {
            if (((CharacterSprite) player).screenX < 230 && ((CharacterSprite) player).screenX > -30) {
                // Each case sets moveState only when moveTimer is 0. Cases 1 and 3 also need the
                // target to differ in X; case 2 moves the way the sprite faces on either side.
                switch (facing) {
                    case 1:
                        // toggleState alternates between a vertical moveState and a horizontal
                        // moveState, giving a zigzag over successive calls. The vertical moveState
                        // is 4 when the target Y is greater and 3 otherwise; the horizontal
                        // moveState is 2 toward the right and 1 toward the left.
                        if (player.offsetX - ((CharacterSprite) player).screenX > 0 && player.moveTimer == 0) {
                            if (player.offsetY - player.screenY > 0) {
                                toggleState(4, 2);
                            } else {
                                toggleState(3, 2);
                            }
                        }

                        if (player.offsetX - ((CharacterSprite) player).screenX < 0 && player.moveTimer == 0) {
                            if (player.offsetY - player.screenY > 0) {
                                toggleState(4, 1);
                            } else {
                                toggleState(3, 1);
                            }
                        }
                        break;
                    case 2:
                        if (((CharacterSprite) player).screenX < player.offsetX - 15
                                && player.moveTimer == 0) {
                            if (player.facing == -1 && player.moveTimer == 0) {
                                player.moveState = 1;
                            } else if (player.facing == 1 && player.moveTimer == 0) {
                                player.moveState = 2;
                            }
                        } else if (((CharacterSprite) player).screenX > player.offsetX - 25
                                && player.moveTimer == 0) {
                            if (player.facing == -1 && player.moveTimer == 0) {
                                player.moveState = 1;
                            } else if (player.facing == 1 && player.moveTimer == 0) {
                                player.moveState = 2;
                            }
                        }
                        break;
                    case 3:
                        if (player.offsetX - ((CharacterSprite) player).screenX > 0 && player.moveTimer == 0) {
                            if (player.offsetY - player.screenY > 0) {
                                player.moveState = 7;
                            } else {
                                player.moveState = 8;
                            }
                        } else {
                            if (player.offsetX - ((CharacterSprite) player).screenX < 0 && player.moveTimer == 0) {
                                if (player.offsetY - player.screenY > 0) {
                                    player.moveState = 6;
                                } else {
                                    player.moveState = 5;
                                }
                            }
                        }
                }
            } else {
                // Outside the horizontal band the sprite is pushed back: moveState 2 at the left
                // edge, moveState 1 at the right.
                if (((CharacterSprite) player).screenX <= -10) {
                    player.moveState = 2;
                }

                if (((CharacterSprite) player).screenX >= 210) {
                    player.moveState = 1;
                }
            }
        }

    }

    private void setTargetPosition() {
        // Stance 1 chases the enemy's position. Stance 2 picks one of four fixed points by which
        // side of x 85 and y 150 the sprite is on.
        switch (stance) {
            case 1:
                player.offsetX = enemy.screenX;
                player.offsetY = enemy.screenY + MapRenderer.cursorX;
                break;
            case 2:
                if (((CharacterSprite) player).screenX > 85) {
                    if (player.screenY < 150) {
                        player.offsetX = 85;
                        player.offsetY = 111;
                    } else {
                        player.offsetX = 176;
                        player.offsetY = 150;
                    }
                } else if (player.screenY < 150) {
                    player.offsetX = 0;
                    player.offsetY = 150;
                } else {
                    player.offsetX = 85;
                    player.offsetY = 199;
                }
        }
    }

    /**
     * Returns true only when the timer tied to that state is exactly 0. For any other state value,
     * hitFlag is returned unchanged from the previous call.
     */
    public boolean checkTimer(int phase2) {
        switch (phase2) {
            case 1:
                if (idleTimer == 0) {
                    hitFlag = true;
                } else {
                    hitFlag = false;
                }
                break;
            case 2:
                if (pauseTimer == 0) {
                    hitFlag = true;
                } else {
                    hitFlag = false;
                }
                break;
            case 3:
                if (recoverTimer == 0) {
                    hitFlag = true;
                } else {
                    hitFlag = false;
                }
                break;
            case 4:
                if (strikeTimer == 0) {
                    hitFlag = true;
                } else {
                    hitFlag = false;
                }
        }

        return hitFlag;
    }

    /**
     * Sets mode3 unless moveState already holds it, in which case it sets mode. Two calls in a row
     * therefore alternate.
     */
    private void toggleState(int mode3, int mode) {
        if (player.moveState == mode3) {
            player.moveState = mode;
        } else {
            player.moveState = mode3;
        }
    }

    /**
     * The order matters. A hit moves the sprite to state 3 before the strike check runs, and the
     * strike check skips states 3 and 1.
     */
    public void think() {
        // enemy.phase points from the enemy toward this sprite: -1 when the sprite is to its
        // right.
        if (((CharacterSprite) player).screenX > ((Player2) enemy).screenX) {
            enemy.phase = -1;
        } else {
            enemy.phase = 1;
        }
        if (Collision.overlaps(player, enemy)) {
            enemy.recoiling = true;
        } else {
            enemy.recoiling = false;
        }
        if (enemy.hasShield && GameResources.isNight) {
            CharacterSprite.introPlaying = true;
            // frameSizes[0] drops by enemy.spawnX once every 20 steps while this holds.
            if (GameResources.gameStep % 20 == 0) {
                player.frameSizes[0] -= enemy.spawnX;
            }
        }
        if (Collision.isApproaching(player, enemy, enemy.hitWidth, enemy.hitHeight)
                && (enemy.meterType == 1 || enemy.meterType == 2)) {
            // Inside reach with meterType 1 or 2, the drop comes every 10 steps instead.
            if (GameResources.gameStep % 10 == 0) {
                player.frameSizes[0] -= enemy.spawnX;
                CharacterSprite.introPlaying = true;
            }
            // In mode 2, when the frame counter is 26, player.phase is set opposite to
            // enemy.phase. Mode 1 sets it to 0.
            if (enemy.meterType == 2 && ((Player2) enemy).sprite.getFrameIndex() == 26) {
                if (enemy.phase == -1) {
                    player.phase = 1;
                }

                if (enemy.phase == 1) {
                    player.phase = -1;
                }
            }
            if (enemy.meterType == 1) {
                player.phase = 0;
            }
            player.phase2 = 3;
        }
        if (Collision.isApproaching(enemy, player, attackRange, 8) && enemy.hasShield == false
                && (player.phase2 != 3 && player.phase2 != 1)) {
            player.phase2 = 2;
            alertEnemy(player.baseY2);
        }
        // Fires when the enemy is more than 20 pixels behind the sprite's facing, scroll included.
        // checkTimer also rewrites hitFlag as a side effect.
        if ((player.facing == -1 && player.getFrame() + MapRenderer.scrollAccum + 20 < enemy.getFrame())
                || (player.facing == 1 && player.getFrame() + MapRenderer.scrollAccum - 20 > enemy.getFrame())) {
            if (checkTimer(player.phase2)) {
                player.step = 0;
            }
        }
        // Dizziness lasts until pauseTimer reads exactly 0, and heroAction is cleared with it.
        if (enemy.dizzy && checkTimer(2)) {
            enemy.dizzy = false;
            GameResources.heroAction = 0;
        }
    }

    private void alertEnemy(int baseY22) {
        // Only a zero baseY2 reacts. Damage lands only on the tick pauseTimer is exactly 0, but
        // dizzy and heroAction 9 are set on every call. MapWalker takes a nonzero heroAction as its
        // next move mode.
        if (baseY22 == 0) {
            if (checkTimer(2)) {
                enemy.health -= player.frameSizes[1];
            }
            enemy.dizzy = true;
            if (enemy.dizzy) {
                GameResources.heroAction = 9;
            }
        }
    }
}
