// Stand-in for LikeButton's OnLikeListener (com.github.jd-alexander:LikeButton, not served).
package com.like;

public interface OnLikeListener {
	void liked(LikeButton likeButton);

	void unLiked(LikeButton likeButton);
}
